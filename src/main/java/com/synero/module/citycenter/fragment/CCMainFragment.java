/*
 * Builds a city services home list whose CityItem rows are told apart by type. There is an ad slot
 * at index 0 and a weather slot at index 1, then a "2" row with hot entries and one "3" row per
 * custom service. Each refresh resets the list to the two placeholder rows and starts three
 * independent requests. The weather and ad responses fill their placeholder in place and notify
 * just that position. The app info response appends the remaining rows and ends the
 * pull-to-refresh spinners, and onResume and onPause bracket the visit for a visit-log record sent
 * through the dispatcher.
 */
package com.synero.module.citycenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.ad.http.AdApi;
import com.synero.module.citycenter.R;
import com.synero.module.citycenter.adapter.CityRecycleAdapter;
import com.synero.module.citycenter.bean.AppListBean;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.citycenter.bean.CustomServiceBean;
import com.synero.module.citycenter.bean.WeatherModel;
import com.synero.module.citycenter.constant.CCHostConstant;
import com.synero.module.citycenter.http.CWeatherAESResult;
import com.synero.module.citycenter.http.CityCenterApi;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.AESUtils;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CCMainFragment extends BaseFragment {
    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecyclerView;
    private CityRecycleAdapter mAdapter;
    /**
     * Shared with CityRecycleAdapter. getWeather and getAds write to indexes 1 and 0 directly, so
     * those two rows must stay first and in that order.
     */
    private Pagination<CityItem> mPagination = new Pagination<>();
    public static CCMainFragment newInstance(boolean showTitle, boolean showBack, String title) {
        CCMainFragment fragment = new CCMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTitle", showTitle);
        bundle.putBoolean("showBack", showBack);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Without any arguments no title bar is set up at all; with arguments, each missing key
        // takes the default given here (title shown, back shown, title "城市服务").
        if(getArguments() != null)
        {
            boolean showTitle = getArguments().getBoolean("showTitle", true);
            boolean showBack = getArguments().getBoolean("showBack", true);
            String title = getArguments().getString("title","城市服务");
            if(showTitle)
            {
                setTitleView(title).getLeftImage().setVisibility(showBack?View.VISIBLE:View.GONE);
            }
        }
        // initView must run before viewRefresh, since viewRefresh notifies mAdapter, which
        // initView creates.
        initView();
        viewRefresh();
    }

    /**
     * Records, under TAG, the time the page became visible and this page's dispatch string, both
     * read back in onPause.
     */
    @Override public void onResume() {
        super.onResume();
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21100?act=index");
    }

    @Override public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // The bean collects the in, out and stay times stored under TAG, along with unique_id, the
        // code "21100" also used in the dispatch set in onResume, the referring and current
        // dispatch strings and the page name, and is serialized to JSON.
        String nativeStatVisitLogBean = JSONUtils.toJson(new NativeStatVisitLogBean(unique_id + "", "21100",
                NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "", "",
                NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "", "0","城市服务", "", "", "", "", ""));
        // The JSON is URL-encoded because it travels as the value of the detail query parameter,
        // where characters such as & and = would otherwise break the URL.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(nativeStatVisitLogBean));
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    private void initView(){
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);

        // The adapter is given mPagination.list, and every later change is made to that list and
        // followed by a notify call.
        mAdapter = new CityRecycleAdapter(mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override public void onRefresh() {
                viewRefresh();
            }
        });
    }
    @Override public void viewRefresh() {
        // Reset and clear drop every earlier row, including appended app info rows, so each
        // refresh starts again with exactly the two placeholders.
        mPagination.reset();
        mPagination.clear();

        CityItem adsItem = new CityItem();
        adsItem.type = "0";
        mPagination.add(adsItem);

        CityItem weatherItem = new CityItem();
        weatherItem.type = "1";
        mPagination.add(weatherItem);

        // Notifying right away shows the empty ad and weather rows before any response arrives.
        mAdapter.notifyDataSetChanged();

        if(mPagination.list.size() > 0)
        {
            mPagination.list.get(0).adViewPageRefresh = true;
        }

        //get url data for list
        getWeather();
        // These requests run concurrently and may finish in any order. Weather and ads only update
        // their fixed rows, and only getIcon's callbacks end the refresh spinners.
        getAds();
        getIcon();
    }

    private void getWeather()
    {
        // The weather id from the app config is turned into a string with + "" and sent to the
        // Weather host, and the result arrives on the main thread.
        RetrofitFactory.getRetrofitProxy(CCHostConstant.Weather_Host,CityCenterApi.class,false).getWeatherRestful(AppCenter.INSTANCE.appConfig().getWeatherId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult<CWeatherAESResult>>() {
                    @Override public void onSubscribe(Disposable d) {
                    }

                    @Override public void onNext(DataResult<CWeatherAESResult>  data) {
                        // Only code 0 counts as success. Any other code, a null result or an error
                        // leaves the weather row as it was, since onError does nothing.
                        if (data!= null  && data.getCode() == 0) {
                            List<WeatherModel> weatherModels = new ArrayList<>();
                            if(data.getData() != null && !TextUtils.isEmpty(data.getData().getItems()))
                            {
                                // The items field holds encrypted text: it is AES-decrypted, then
                                // parsed from JSON into a list of WeatherModel. An empty items
                                // string skips both steps and leaves the list empty.
                                String data_items = AESUtils.decrypt(data.getData().getItems());
                                weatherModels.addAll((List<WeatherModel>)JSONUtils.fromJson(data_items,new TypeToken<List<WeatherModel>>(){}.getType()));
                            }
                            if(weatherModels.size() >0)
                            {
                                // Only the first model is used; it is stored on the weather row at
                                // index 1, and only that row is redrawn.
                                mPagination.list.get(1).homeWeatherBean = weatherModels.get(0);
                                mAdapter.notifyItemChanged(1);
                            }
                        }
                    }

                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    private void getAds() {
        // Requests ads with the fixed argument "1301" from the ads host. No error override is
        // given, so failures get only BaseObserver's handling.
        RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class,false).getAdsData("1301")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<AdCollection>>(getActivity()) {
                    @Override protected void onHandleSuccess(MetaData<AdCollection> data) {
                        if(data.getItems() == null) return;
                        if(data.getItems().size() >0)
                        {
                            // Only the first collection is used, and only when it holds at least
                            // one ad; otherwise the ad row stays without ads.
                            AdCollection adCollection = data.getItems().get(0);
                            if(adCollection.ads != null && adCollection.ads.size()>0)
                            {
                                // The display duration has a floor of 3: a collection with
                                // duration 1 gives 3, and one with 5 keeps 5.
                                mPagination.list.get(0).duration = adCollection.duration >= 3 ?adCollection.duration : 3  ;
                                mPagination.list.get(0).ads = adCollection;
                                mAdapter.notifyItemChanged(0);
                            }
                        }
                    }
                });
    }

    private void getIcon() {
        // Fetches the app list from the CityCenter host; its rows are appended after the two
        // placeholders, so they start at index 2.
        RetrofitFactory.getRetrofitProxy(CCHostConstant.CityCenter_Host,CityCenterApi.class).getAppInfoData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AppListBean>(getActivity()) {
                    @Override protected void onHandleSuccess(AppListBean bean) {
                        if(bean == null) return;

                        // One "2" row carries all hot entries, then one "3" row follows per custom
                        // service in response order. With two custom services the list becomes ad,
                        // weather, hot, custom, custom.
                        CityItem item = new CityItem();
                        item.type = "2";
                        item.hot = bean.getHot();
                        mPagination.add(item);

                        // The custom block is skipped when getCustom() is null or has no items.
                        if(bean.getCustom() != null && bean.getCustom().getItems().size() >0)
                        {
                            for(CustomServiceBean bean1 : bean.getCustom().getItems())
                            {
                                CityItem item1 = new CityItem();
                                item1.type = "3";
                                item1.custom = bean1;
                                mPagination.add(item1);
                            }
                        }

                        //数据填充
                        mAdapter.notifyDataSetChanged();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }
                    // On failure no toast is shown beyond the base handling, and the spinners are
                    // stopped as on success.
                    @Override protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }
                });
    }
}
