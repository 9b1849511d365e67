/*
 * Lets the user pick a city to add to their weather list, with a search box that filters the
 * choices. The city list comes from local CityData storage, or from WeatherHttpService when
 * storage is empty, and fills two parallel lists: mCityModels holds the models and mListString
 * holds the names the adapter shows. A row position therefore indexes both lists. A tap is checked
 * against the ids the caller passed in, the stored weather city id and a count limit. A logged-in
 * user's pick is sent to the server through createCity; a guest's pick is appended to the
 * comma-led "weather_city" preference. RESULT_OK tells the caller to reload its list.
 */
package com.synero.module.weather;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.weather.database.CityData;
import com.synero.module.weather.http.WeatherHttpService;
import com.synero.module.weather.model.CityModel;
import com.synero.module.weather.model.InitCityModel;

import java.util.ArrayList;
import java.util.List;

public class WeatherAddCityActivity extends BaseWiseActivity {

    private EditText mEditText;
    private ListView mListView;
    private CityData mCityData;
    /**
     * Display names handed to CityAdapter by reference, so changes made in place show up after
     * notifyDataSetChanged.
     */
    private List<String> mListString;
    /**
     * Stays null until the city list is loaded, which the text watcher relies on to ignore typing
     * before then. Otherwise it has the same order as mListString, except when a search finds
     * nothing.
     */
    private List<CityModel> mCityModels;
    private Context mContext;
    private CityAdapter mAdapter;
    /**
     * Comma-led list of the city ids already added, for example ",101,205". Membership is checked
     * against whole comma-delimited ids.
     */
    private String addedCityIDs = "";
    private CommonTitle mCommonTitle;

    private TextView tipTextView;
    /**
     * Number of cities the caller already lists, sent as a string extra.
     */
    private int citysize;
    private ImageView add_bg;
    /**
     * Background image URL from the caller; the weather_bg_unknow drawable is shown in its place.
     */
    private String bg_url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_addcity);
        addedCityIDs = getIntent().getStringExtra("added_weather_cityids");
        // The settings screen sends the count as a string (size + ""), so it is parsed here; a
        // missing or non-numeric extra makes parseInt throw.
        citysize = Integer.parseInt(getIntent().getStringExtra("added_weather_citysize"));
        bg_url = getIntent().getStringExtra("bg_url");
        mContext = this;
        mCityData = new CityData(mContext);
        mCommonTitle = new CommonTitle(getContext());
        mCommonTitle.setLeftImageBg(R.drawable.ic_back_white);
        mCommonTitle.setTitleTextColor(R.color.White);
        mCommonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle title, View view) {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onRightClicked(CommonTitle title, View view) {
            }

            @Override
            public void onRight2Clicked(CommonTitle title, View view) {

            }
        });
        mCommonTitle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mCommonTitle.setTitleText("天气设置");
        getVc().setTitleView2(mCommonTitle);
        add_bg = findViewById(R.id.add_bg);
        ImageUtil.getInstance().displayImage(getContext(), add_bg, bg_url, R.drawable.weather_bg_unknow);
        mEditText = (EditText) findViewById(R.id.weather_search);
        // The tip view is looked up and shown only for guests; it stays hidden otherwise.
        if (!UserUtils.INSTANCE.isLogin()) {
            tipTextView = (TextView) findViewById(R.id.weather_notlogin_tip);
            tipTextView.setVisibility(View.VISIBLE);
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the first load fills mCityModels there is nothing to filter.
                if (mCityModels == null) {
                    return;
                }
                // Each keystroke replaces both lists with the storage search result for the whole
                // current text.
                ArrayList<CityModel> citys = mCityData.getCitys(s.toString());
                mCityModels.clear();
                mListString.clear();
                mCityModels.addAll(citys);
                for (CityModel cityModel : mCityModels) {
                    mListString.add(cityModel.getCityname());
                }
                // The placeholder gives the list a visible "no result" row while mCityModels stays
                // empty.
                if (mCityModels.size() == 0) {
                    mListString.add("未找到结果");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mListString = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.weather_mycity_list);
        mAdapter = new CityAdapter(mListString, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) WeatherAddCityActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) { // 隐藏软键盘
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Stored weather city id for the configured city id, falling back to the
                // configured weather id; a pick equal to it counts as already added.
                String mWeatherCityId = PreferenceUtil.getStringDefaultValue(mContext, "WeatherCityId" + AppCenter.INSTANCE.appConfig().getCityId(), AppCenter.INSTANCE.appConfig().getWeatherId());
                if (checkLogin()) {
                    // A pick is accepted while the caller's count is at most 10.
                    if (citysize < 11) {
                        // The size check comes first, so tapping the "no result" placeholder never
                        // indexes the empty model list. Appending a comma lets the last id match
                        // as well: ",101,205" + "," contains ",205," but not ",20,".
                        if (mCityModels.size() > 0 && !(addedCityIDs + ",").contains("," + mCityModels.get(position).getCityid() + ",") && !mWeatherCityId.equals(mCityModels.get(position).getCityid())) {
                            // The result is set only when the server call succeeds, so this screen
                            // stays open on failure.
                            createCity(mCityModels.get(position).getCityid(), mCityModels.get(position).getCityname());
                        } else {
                            showToast("你添加的城市已存在!");
                        }
                    } else {
                        showToast("最多只能添加10个城市!");
                    }
                } else {
                    if (citysize < 11) {
                        if (mCityModels.size() > 0 && !(addedCityIDs + ",").contains("," + mCityModels.get(position).getCityid() + ",") && !mWeatherCityId.equals(mCityModels.get(position).getCityid())) {
                            // Example: addedCityIDs ",101" plus id 205 gives ",101,205". The
                            // leading comma lets the settings screen remove a whole entry with
                            // replace("," + id + ",", ",").
                            String mutilCity = addedCityIDs + "," + mCityModels.get(position).getCityid();
                            PreferenceUtil.putString(mContext, "weather_city", mutilCity);
                        } else {
                            showToast("你添加的城市已存在!");
                        }
                    } else {
                        showToast("最多只能添加10个城市!");
                    }

                    // Reached after every guest branch, including the two toast branches.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Without stored cities, the list is fetched from the server and fills in asynchronously.
        if (!mCityData.hasCitys()) {
            getCitys();
        } else {
            ArrayList<CityModel> citys = mCityData.getCitys();
            if (citys != null) {
                mCityModels = citys;
                for (CityModel cityModel : mCityModels) {
                    mListString.add(cityModel.getCityname());
                }
                if (!mCityData.hasCitys()) {
                    mCityData.saveCitys(mCityModels);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the names list it is given by reference, one text row each, reusing recycled rows
     * through a ViewHolder kept in the view's tag.
     */
    public class CityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> cityList;

        public CityAdapter(List<String> cityList, Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.cityList = cityList;
        }

        @Override
        public int getCount() {
            // A null list is shown as an empty list.
            if (cityList == null) {
                return 0;
            } else {
                return cityList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.weather_addcity_list_item, null);

                viewHolder.cityNameTextView = (TextView) view.findViewById(R.id.tv_city);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // Adding "" turns a null entry into the text "null" instead of throwing.
            viewHolder.cityNameTextView.setText(cityList.get(position) + "");

            return view;
        }

        public class ViewHolder {
            TextView cityNameTextView;
        }
    }

    /**
     * Shows a progress dialog and fetches the full city list. On success it fills mCityModels and
     * mListString and caches the list locally if storage is still empty. A null response or list
     * only shows a retry toast. Each callback closes the dialog.
     */
    public void getCitys() {
        showDialog();
        WeatherHttpService.getCityRestful(this, new CallBack<InitCityModel>() {
            @Override
            public void onSuccess(InitCityModel initCityModel) {
                dismissDialog();
                final List<CityModel> mInitCityModels;
                if (initCityModel == null || initCityModel.getList() == null) {
                    showToast("暂无数据，请退出后重试");
                } else {
                    mInitCityModels = initCityModel.getList();
                    // The response's list becomes mCityModels itself, so later searches clear and
                    // refill that same list.
                    mCityModels = mInitCityModels;
                    for (CityModel cityModel : mCityModels) {
                        mListString.add(cityModel.getCityname());
                    }
                    if (!mCityData.hasCitys()) {
                        mCityData.saveCitys(mCityModels);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
            }
        });
    }

    /**
     * Sends a logged-in user's chosen city to the server with a progress dialog open. Only a
     * successful call sets RESULT_OK and calls viewBack; a failure just closes the dialog.
     */
    public void createCity(String cityCode, String cityName) {
        showDialog();
        WeatherHttpService.createCityRestful(this, cityCode, cityName, new CallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                dismissDialog();
                setResult(RESULT_OK);
                viewBack();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
            }
        });
    }

    @Override
    public void viewRefresh() {

    }

    @Override
    public void viewLoadMore() {

    }
}
