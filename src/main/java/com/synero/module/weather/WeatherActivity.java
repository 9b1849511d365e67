/*
 * Shows the weather for a local city and any added cities as swipeable pages, one per city, with a
 * dot indicator and a background chosen from each city's weather code. viewRefresh starts the
 * load. If no city list is stored yet, it first fetches and saves one and resolves the local city
 * id; after that, a logged-in user's added cities come from a server call and a guest's come from
 * preferences. getCityWeather merges these ids into one comma-separated request, and the result
 * passes through updateListView to buildViewPager, which inflates each page and fills its header,
 * trend chart and air-quality scale. The settings screen receives the loaded models, and its
 * result either repaints the current page or reloads and jumps to the last page; onResume and
 * onPause time the visit and send a visit log.
 */
package com.synero.module.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.NetWorkUtil;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.weather.database.CityData;
import com.synero.module.weather.http.WeatherHttpService;
import com.synero.module.weather.model.AirWeatherData;
import com.synero.module.weather.model.CityBigDataModel;
import com.synero.module.weather.model.FutureWeatherData;
import com.synero.module.weather.model.InitCityModel;
import com.synero.module.weather.model.WeatherModel;
import com.synero.module.weather.view.TrendView;
import com.synero.module.weather.view.WeatherHeaderLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Row j of BG_STATUE lists the weather codes that select colour BG_COLOR[j], so the two tables
 * must keep the same order and length (seven entries each).
 */
public class WeatherActivity extends BaseWiseActivity {

    /**
     * 空气质量指数刻度
     */
    private static final String[] INDEX = {
            "0", "100", "200", "300", "400", "500"
    };

    /**
     * 背景色
     */
    private static final int[] BG_COLOR = {
            R.color.weather_bg_fog, R.color.weather_bg_rain,
            R.color.weather_bg_sand, R.color.weather_bg_shade,
            R.color.weather_bg_snow, R.color.weather_bg_sun,
            R.color.weather_bg_unknow
    };

    /**
     * 背景对应的天气状态码
     */
    private static final int[][] BG_STATUE = {
            {21},//雾霾
            {4, 5, 6, 7, 8, 9, 10, 11, 12},//雨
            {18, 19, 20, 22},//沙尘
            {2},//阴天
            {13, 14, 15, 16, 17},//雪
            {1, 3},//晴天
            {999}//未知
    };

    /**
     * One indicator dot per page, in page order; the dot at the selected index gets weather_point1
     * and the others get weather_point2.
     */
    private List<ImageView> mPointImage;
    /**
     * Null until the first successful weather load, which is why the settings button checks it
     * before opening the settings screen.
     */
    private List<WeatherModel> mWeatherModels;
    /**
     * The inflated pages that MyPagerAdapter serves, in the same order as mWeatherModels.
     */
    private ArrayList<View> mViewLists;

    /**
     * Last page reported by the pager listener; onActivityResult passes it back to setBackground.
     */
    private int mIndex;
    /**
     * Set after the settings screen returns OK, so the next buildViewPager selects the last page
     * and then clears the flag.
     */
    private boolean isLast;
    /**
     * Extra city ids, each prefixed by a comma when built by getSelectCitiesIds, for example
     * ",102,103".
     */
    private String addCityIds = "";
    private String localCityId;
    /**
     * URL of the background image last shown by setBackground, handed to the settings screen.
     */
    private String bg_url = "";
    private CityData cityData;
    private LinearLayout mTopLayout;
    private ImageView img_weather;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private Context mContext;
    private CommonTitle mCommonTitle;
    /**
     * Reassigned on every pass of the page loop, so after a build it refers to the last page's
     * number row.
     */
    private LinearLayout layout_3 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        mCommonTitle = new CommonTitle(getContext());
        mCommonTitle.setLeftImageBg(R.drawable.ic_back_white);
        mCommonTitle.setTitleTextColor(R.color.White);
        mCommonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle view, View child) {
                viewBack();
            }

            @Override
            public void onRightClicked(CommonTitle view, View child) {
                // The settings screen needs the loaded models; before the first load finishes, the
                // button only shows a toast.
                if (mWeatherModels != null) {
                    Intent intent = new Intent(mContext, WeatherSettingsActivity.class);
                    intent.putExtra("WeatherSettingsActivity.BUNDLE_KEY", (ArrayList<WeatherModel>) mWeatherModels);
                    intent.putExtra("WeatherSettingsActivity.BG_URL", bg_url);

                    // onActivityResult does not check the request code and handles every returning
                    // result by its result code.
                    startActivityForResult(intent, 0);
                } else {
                    showToast("请稍后再试！");
                }
            }

            @Override
            public void onRight2Clicked(CommonTitle view, View child) {

            }
        });

        mCommonTitle.setRightBg(R.drawable.weather_titlebar_right_btn);
        mCommonTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        getVc().setTitleView2(mCommonTitle);

        // Must be assigned before viewRefresh below, because the loaders read preferences and size
        // views through mContext.
        mContext = this;
        cityData = new CityData(this);
        mViewPager = (ViewPager) findViewById(R.id.weather_pager_layout);
        img_weather = (ImageView) findViewById(R.id.img_weather);
        mTopLayout = (LinearLayout) findViewById(R.id.weather_top_point_layout);

        // Created before the first load because buildViewPager calls notifyDataSetChanged and
        // setAdapter with it.
        mPagerAdapter = new MyPagerAdapter();
        // Starts the first load here; the same entry point is used whenever the view is refreshed.
        viewRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getUserAddCities() {
        addCityIds = "";
        // The preference key joins "WeatherCityId" with the configured city id, and falls back to
        // the configured weather id when nothing is stored.
        localCityId = PreferenceUtil.getStringDefaultValue(mContext, "WeatherCityId" + AppCenter.INSTANCE.appConfig().getCityId(), AppCenter.INSTANCE.appConfig().getWeatherId());
        getSelectCitiesIds(localCityId);
    }

    private void getCities() {
        addCityIds = "";
        // For guests, the extra city ids are read from the "weather_city" preference instead of
        // being fetched from the server.
        addCityIds = PreferenceUtil.getString(mContext, "weather_city");
        getCityWeather(PreferenceUtil.getStringDefaultValue(mContext, "WeatherCityId" + AppCenter.INSTANCE.appConfig().getCityId(), AppCenter.INSTANCE.appConfig().getWeatherId()), addCityIds);
    }

    /**
     * 获取城市信息
     */
    public void getAllCity() {

        WeatherHttpService.getCityRestful(this, new CallBack<InitCityModel>() {
            @Override
            public void onSuccess(InitCityModel model) {
                // A null model or list skips saving and lookup, but the load still continues with
                // whatever id is stored.
                if (model != null && model.getList() != null) {

                    cityData.saveCitys(model.getList());
                    String temp = AppCenter.INSTANCE.appConfig().getWeatherCityName();
                    // The "市" suffix is removed so the configured name matches the bare city names
                    // saved in CityData.
                    temp = temp.replace("市", "");
                    localCityId = cityData.getCityId(temp);
                    // The local id is stored only when the lookup finds a match, so an earlier
                    // stored id or the config default stays in use otherwise.
                    if (!TextUtils.isEmpty(localCityId)) {
                        PreferenceUtil.putString(mContext, "WeatherCityId" + AppCenter.INSTANCE.appConfig().getCityId(), localCityId);
                    }
                    if (checkLogin()) {
                        getUserAddCities();
                    } else {
                        getCities();
                    }
                } else {
                    if (checkLogin()) {
                        getUserAddCities();
                    } else {
                        getCities();
                    }
                }
            }

            @Override
            public void onFailure(ErrorMsg error) {
                // On failure no city list is saved, and the load goes straight to fetching added
                // cities with the stored or default id.
                localCityId = PreferenceUtil.getStringDefaultValue(mContext, "WeatherCityId" + AppCenter.INSTANCE.appConfig().getCityId(), AppCenter.INSTANCE.appConfig().getWeatherId());
                getSelectCitiesIds(localCityId);
            }
        });
    }

    /**
     * 获取用户添加的城市
     */
    public void getSelectCitiesIds(final String cityId) {
        // Reset first because the callback appends to this field rather than replacing it.
        addCityIds = "";
        WeatherHttpService.getSelectCitiesRestful(this, new CallBack<List<CityBigDataModel>>() {

            @Override
            public void onSuccess(List<CityBigDataModel> model) {
                for (CityBigDataModel model2 : model) {
                    // Each code is prefixed with a comma, so two results 102 and 103 give
                    // ",102,103", the form getCityWeather expects to append.
                    addCityIds += "," + model2.getCity_code();
                }
                getCityWeather(cityId, addCityIds);
            }

            @Override
            public void onFailure(ErrorMsg errInfo) {
                // The loading dialog shown by viewRefresh is closed on every failure path, because
                // no pages will be built.
                showToast("code = " + errInfo.code + "   msg = " + errInfo.msg);
                dismissDialog();
            }
        });
    }

    /**
     * 获取城市天气
     */
    public void getCityWeather(final String cityId, final String id) {

        String cityIds = cityId;
        if (!TextUtils.isEmpty(id)) {
            // Merges the local city id with the extra ids. For example, cityId "101" and id
            // ",102,101" give ",102" once the whole ",101" entry is removed, i.e. "101,102", so the
            // local city stays first and is not listed twice. When id already starts with cityId
            // it is used as it stands.
            if (id.startsWith(cityIds)) {
                cityIds = id;
            } else if ((id + ",").contains("," + cityIds + ",")) {
                String ids = (id + ",").replace("," + cityIds + ",", ",");
                cityIds += ids.substring(0, ids.length() - 1);
            } else {
                cityIds += id;
            }
        }

        // The server returns one WeatherModel per requested id, and these become the pages in
        // order.
        WeatherHttpService.getWeatherRestful(this, cityIds, new CallBack<List<WeatherModel>>() {
            @Override
            public void onSuccess(List<WeatherModel> model) {
                updateListView(model);
            }

            @Override
            public void onFailure(ErrorMsg errInfo) {
                showToast("暂无数据，请退出后重试");
                dismissDialog();
            }
        });

    }

    @Override
    public void viewRefresh() {
        // With no network, nothing is requested; only the title bar gets the shade colour,
        // BG_COLOR[3].
        if (NetWorkUtil.isNetworkAvailable(getContext())) {
            showDialog();
            // The stored city list is needed to resolve the local city id, so it is fetched only
            // when none is saved yet.
            if (!cityData.hasCitys()) {
                getAllCity();
            } else {
                if (checkLogin()) {
                    getUserAddCities();
                } else {
                    getCities();
                }
            }
        } else {
            mCommonTitle.setBackgroundColor(getResources().getColor(BG_COLOR[3]));
        }
    }

    @Override
    public void viewLoadMore() {

    }

    /**
     * 更新天气页面
     */
    public void updateListView(List<WeatherModel> model) {

        // The field is set before the build because setBackground and the settings button read
        // mWeatherModels.
        mWeatherModels = model;
        buildViewPager(mWeatherModels);
        // The dialog opened in viewRefresh closes only after the pages exist.
        dismissDialog();
    }

    /**
     * 构建多页面
     *
     * @param mWeatherModels 天气Item 数据
     */
    private void buildViewPager(final List<WeatherModel> mWeatherModels) {
        // On a rebuild the old pages are dropped and the adapter is told at once, so the pager
        // does not keep views that are no longer in the list.
        if (null == mViewLists) {
            mViewLists = new ArrayList<>();
        } else {
            mViewLists.clear();
            mPagerAdapter.notifyDataSetChanged();
        }

        mPointImage = new ArrayList<>();
        // The dots are rebuilt together with the pages, so there is always one dot per page.
        mTopLayout.removeAllViews();

        for (int i = 0; i < mWeatherModels.size(); i++) {
            WeatherModel weatherModel = mWeatherModels.get(i);
            final View rootView = LayoutInflater.from(this).inflate(R.layout.weather_page_layout, null);
            TrendView trendView = (TrendView) rootView.findViewById(R.id.chatline_view);
            trendView.setTreadData(weatherModel.getFuture());

            // The first forecast entry supplies today's state and its high and low temperatures
            // for the header.
            FutureWeatherData futureWeatherData = weatherModel.getFuture().get(0);
            WeatherHeaderLayout temp_layout = (WeatherHeaderLayout) rootView.findViewById(R.id.weather_header_layout);
            temp_layout.setTopText(weatherModel.getNow().getTemperature());
            temp_layout.setTopStatueText(futureWeatherData.getWeatherstate());
            temp_layout.setUpdateText("更新于 " + weatherModel.getNow().getLast_update());
            temp_layout.setLowDegreeText(futureWeatherData.getLow());
            temp_layout.setHighDegreeText(futureWeatherData.getHigh());
            temp_layout.setWeekDayText(weatherModel.getNow().getDay());
            temp_layout.setStatueImage(weatherModel.getNow().getCode());
            temp_layout.setRainText(weatherModel.getNow().getHumidity());
            temp_layout.setWindText(weatherModel.getNow().getWind());

            TextView polluteText = (TextView) rootView.findViewById(R.id.weather_pollute_degree);
            TextView pollutionLevel = (TextView) rootView.findViewById(R.id.weather_pollute_level);
            TextView pmTText = (TextView) rootView.findViewById(R.id.weather_pm2_5);
            TextView pm20Text = (TextView) rootView.findViewById(R.id.weather_pm10);
            TextView no2Text = (TextView) rootView.findViewById(R.id.weather_no2);
            TextView so2Text = (TextView) rootView.findViewById(R.id.weather_so2);
            TextView co2Text = (TextView) rootView.findViewById(R.id.weather_co2_5);
            TextView o3Text = (TextView) rootView.findViewById(R.id.weather_o3);
            TextView tipText = (TextView) rootView.findViewById(R.id.weather_tip);
            
            String gradeName = weatherModel.getAir().getQuality();

            int gradeColor;
            int AQI = 0;
            // A non-numeric AQI or missing air data throws here and skips every air text below.
            // AQI then stays at its parsed value, or 0 if parsing failed, and the scale arrow is
            // still drawn from it.
            try {
                AQI = Integer.parseInt(weatherModel.getAir().getAqi());
                // The bands are checked from the top down; for example, AQI 150 fails >400, >300
                // and >200, passes >100, and gets 0xff97d02a.
                if (AQI > 400) {
                    gradeColor = 0xffff0000;
                } else if (AQI > 300) {
                    gradeColor = 0xfff2882b;
                } else if (AQI > 200) {
                    gradeColor = 0xfff9ea45;
                } else if (AQI > 100) {
                    gradeColor = 0xff97d02a;
                } else {
                    gradeColor = 0xff3f482d;
                }

                polluteText.setText(weatherModel.getAir().getAqi());
                polluteText.setTextColor(gradeColor);
                pollutionLevel.setText(gradeName);
                pollutionLevel.setTextColor(gradeColor);
                pmTText.setText(weatherModel.getAir().getPm25());
                pm20Text.setText(weatherModel.getAir().getPm10());
                no2Text.setText(weatherModel.getAir().getNo2());
                so2Text.setText(weatherModel.getAir().getSo2());
                co2Text.setText(weatherModel.getAir().getCo());
                o3Text.setText(weatherModel.getAir().getO3());
                tipText.setText(weatherModel.getAir().getSuggestion());

                temp_layout.setPolluteDegreeText(weatherModel.getAir().getAqi());
                temp_layout.setPolluteLevelText(gradeName);
            } catch (Exception e) {
                // 空气数据无效时保留已解析的AQI（解析失败则为0）
            }

            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.weather_index_image);
            layout_3 = (LinearLayout) rootView.findViewById(R.id.weather_index_number);

            // The scale spans the screen width minus 50 dp. Five label widths of width/5 minus 5
            // dp leave room for the sixth label; for example, if the remaining width is 930 px and
            // 5 dp is 15 px, each label is 171 px.
            int layout_2_width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(mContext, 50.0F);
            int labelWidth = (layout_2_width / 5) - DensityUtil.dip2px(mContext, 5.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            for (int j = 0; j < INDEX.length; j++) {
                TextView text = new TextView(mContext);
                text.setTextColor(mContext.getResources().getColor(android.R.color.white));
                // Only the last label changes, to "500+", when the AQI goes past the top of the
                // scale.
                if (j == (INDEX.length - 1) && AQI > 500) {
                    text.setText("500+");
                } else {
                    text.setText(INDEX[j]);
                }
                layout_3.addView(text, params);
            }

            ImageView imageview = new ImageView(mContext);
            imageview.setImageResource(R.drawable.weather_index_arrow);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The arrow is placed by left padding proportional to AQI over 500. For example, AQI
            // 150 on a 930 px scale gives 930/500*150 = 279 px; above 500 the arrow is pinned at
            // the full width.
            if (AQI > 500) {
                imageview.setPadding(layout_2_width, 0, 0, 0);
            } else {
                imageview.setPadding((int) (((double) layout_2_width / 500.0) * (double) AQI), 0, 0, 0);
            }

            layout.addView(imageview, arrowParams);
            mViewLists.add(rootView);

            // Each pass sets the adapter again and registers one more listener. Each listener
            // stores the selected position in mIndex and recolours through setBackground.
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mIndex = position;
                    setBackground(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });


            // Paints page 0's title, dots and background; because this runs inside the loop, it
            // can only mark the dots created so far.
            setBackground(0);

            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            param.setMargins(15, 0, 15, 0);
            image.setBackgroundResource(R.drawable.weather_point2);
            mTopLayout.addView(image, param);
            mPointImage.add(image);
        }


        // The list must be non-empty here, since get(0) or get(size - 1) throws on an empty dot
        // list. The isLast branch shows the last page, typically a newly added city.
        if (isLast) {
            mPointImage.get(mPointImage.size() - 1).setBackgroundResource(R.drawable.weather_point1);
            mViewPager.setCurrentItem(mPointImage.size() - 1);
            isLast = false;

        } else {
            mPointImage.get(0).setBackgroundResource(R.drawable.weather_point1);
        }
    }

    /**
     * 根据天气状况设置背景色
     */
    private void setBackground(int index) {
        // The bounds check lets a stale index (for example an mIndex from before a reload to fewer
        // cities) do nothing instead of throwing.
        if (null != mWeatherModels) {
            if (mWeatherModels.size() > index) {
                mCommonTitle.setTitleText(mWeatherModels.get(index).getNow().getCityname());

                for (int k = 0; k < mPointImage.size(); k++) {
                    if (k == index) {
                        mPointImage.get(k).setBackgroundResource(R.drawable.weather_point1);
                    } else {
                        mPointImage.get(k).setBackgroundResource(R.drawable.weather_point2);
                    }
                }

                // The title bar is reset to transparent so that the image or colour behind it
                // shows through.
                mCommonTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                for (int j = 0; j < BG_STATUE.length; j++) {
                    int[] statues = BG_STATUE[j];
                    for (int i = 0; i < statues.length; i++) {
                        // Codes are compared as strings against every row. Code "7" matches row 1
                        // and uses BG_COLOR[1], the rain colour, while a code found in no row
                        // leaves the background image unchanged.
                        if (mWeatherModels.get(index).getNow().getCode().equals("" + statues[i])) {
                            // The "isPicBG" preference defaults to true, which loads the server's
                            // background image with weather_bg_unknow as the placeholder; when it
                            // is false, the local colour is used and bg_url is not updated.
                            if (PreferenceUtil.getBoolean(mContext, "isPicBG", true)) {
                                ImageUtil.getInstance().displayImage(getContext(), img_weather, mWeatherModels.get(index).getBgimage(), R.drawable.weather_bg_unknow);
                                bg_url = mWeatherModels.get(index).getBgimage();
                            } else {
                                img_weather.setImageResource(BG_COLOR[j]);
                            }
                            return;
                        }
                    }
                }
                Integer.parseInt(mWeatherModels.get(index).getNow().getCode());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK only reapplies the background of the current page, while
        // OK reloads the cities.
        if (resultCode != RESULT_OK) {//返回更换背景色
            setBackground(mIndex);
        } else {//返回刷新页面
            // Marks the rebuild that follows so that it opens on the last page.
            isLast = true;
            if (checkLogin()) {
                getUserAddCities();
            } else {
                getCities();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Only valid once mViewLists exists, which buildViewPager ensures before it first sets
            // this adapter.
            return mViewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view is its own key, because instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The guard skips removal when the list has already been cleared or shortened by a
            // rebuild.
            if (position < mViewLists.size())
                container.removeView(mViewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewLists.get(position));
            return mViewLists.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entry time is recorded under this screen's TAG so that onPause can compute the stay
        // time.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://42400?act=index");

    }

    @Override
    public void onPause() {
        super.onPause();

        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds a visit record for page 42400 with the entry, exit and stay times and the
        // referring and current dispatch URIs, serializes it to JSON, URL-encodes it and sends it
        // as the detail parameter of the nativestat URI.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(unique_id + "", "42400", NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "", "", NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "", "0", "天气", "", "", "", "", ""))));
        // The dispatch set in onResume is cleared after logging, and the next onResume sets it
        // again.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }
}
