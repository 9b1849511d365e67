/*
 * Shows a pull-to-refresh vertical feed whose first row is a header carrying banner ads, an app
 * grid and user messages, followed by news items, cards and a middle ad. A refresh can come from a
 * pull, from onCreate or from a broadcast. It resets paging and fires four independent requests
 * (ads, apps, messages and the first news page), whose main-thread callbacks write into the shared
 * mPagination.list that the adapter renders. News rows are appended page by page as the last item
 * becomes visible, and the 1009 ad may arrive before or after the first news page, so both
 * callbacks handle its placement. A receiver registered on the host activity in onCreate and
 * removed in onDestroy triggers refreshes and message paging.
 */
package com.synero.module.information.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.ad.http.AdApi;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFRecycleAdapter;
import com.synero.module.information.constant.InformationConstant;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.AppInfoBean;
import com.synero.module.information.model.AppInfoPageBean;
import com.synero.module.information.model.CardBean;
import com.synero.module.information.model.MessageItemBean;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.information.model.NewsInfoBean;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requires the host activity to be a BaseWiseActivity; onCreate casts getActivity() to it, and the
 * receiver is registered and unregistered on that activity.
 */
public class IFNewsFlowFragment extends BaseFragment {

    /**
     * Backing data for the adapter, which is built over this same list. Row 0 is the header
     * inserted in onCreate; later rows are news, cards and ads. page is the next news page to
     * request, and end stops load-more.
     */
    private Pagination<NewsAndCardBean> mPagination = new Pagination<>();
    private RecyclerView mRecyclerView;
    private IFRecycleAdapter mAdapter;
    private PullToRefreshRecycleView ptr_View;
    /**
     * Assigned only in onPause, from the first visible child. onResume therefore restarts
     * auto-scroll only after a pause found a pager with more than one page.
     */
    private AutoScrollViewPager viewPager;
    private BaseWiseActivity mActivity;
    /**
     * Ad for position 1009, kept from the ads response when it arrives before news. Each later
     * news page with items inserts it again.
     */
    private AdCollection middleAd;
    /**
     * Next message page to request; viewRefresh resets it to 1 and it advances after each
     * successful message response.
     */
    private int messagePage = 1;
    /**
     * City id read from preferences and replaced by refresh broadcasts. An empty or null value
     * selects the request variants without city parameters; otherwise it is sent as both client id
     * and city id.
     */
    private String city_client_id = "";

    public static IFNewsFlowFragment newInstance() {
        IFNewsFlowFragment fragment = new IFNewsFlowFragment();
        // The arguments bundle is empty; onCreate reads its setting from preferences instead.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        Bundle bundle = getArguments();
        city_client_id = PreferenceUtil.getString(getContext(), "cityId");

        // The layout must be set before initView, which looks up ptr_View in it.
        setContentView(R.layout.if_news_flow_fragment);
        mPagination.list.clear();
        // The header row of type 4 must exist before the adapter is built and before viewRefresh,
        // because every request callback writes ads, apps and messages into list.get(0).
        NewsAndCardBean item = new NewsAndCardBean();
        item.newsOrcardOrAdType = 4;
        mPagination.list.add(item);
        initView();
        viewRefresh();
        gotoRegisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the video playback paused in onPause.
        JZVideoPlayer.goOnPlayOnResume();

        // Auto-scroll restarts only when the pager has more than one page to scroll through.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
        if (mRecyclerView != null) {
            // Only the first attached child is checked. When a different row is first,
            // findViewById returns null and that null replaces viewPager, which onResume then
            // checks.
            View view = mRecyclerView.getChildAt(0);
            if (view != null) {
                viewPager = view.findViewById(R.id.ato_vpg);
                if (viewPager != null) {
                    viewPager.stopAutoScroll();
                }
            }
        }
    }

    private void initView() {
        ptr_View = getContentView().findViewById(R.id.ptr_View);
        // The pull-to-refresh wrapper owns the RecyclerView, so the list is configured through the
        // wrapped view.
        mRecyclerView = ptr_View.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        // The adapter holds mPagination.list itself, so list changes show only after the notify
        // calls in the callbacks.
        mAdapter = new IFRecycleAdapter(mPagination.list);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NewsAndCardBean>() {
            @Override
            public void onItemClick(EfficientAdapter<NewsAndCardBean> efficientAdapter, View view, NewsAndCardBean newsAndCardBean, int i) {
                // Only rows with newsBean react; the rows built here for cards, ads and the header
                // never set it.
                if (newsAndCardBean != null && newsAndCardBean.newsBean != null) {
                    // Logs the click as a native stat event before navigating. The event bean
                    // carries position i, news id, title and dispatch target, and is serialized to
                    // JSON and URL-encoded into the detail parameter.
                    String eventLog = "native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "113", i + "", newsAndCardBean.newsBean.id + "", newsAndCardBean.newsBean.title + "", newsAndCardBean.newsBean.dispatch + "")));
                    Dispatcher.dispatch(eventLog);

                    // Then opens the news item's own dispatch target.
                    Dispatcher.dispatch(newsAndCardBean.newsBean.dispatch, getContext());
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // A pull-down runs a full refresh; reaching the last item requests the next news page.
        ptr_View.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
        ptr_View.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
    }

    @Override
    protected void initVerticalRecycleView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        // Style 3 uses a 12-unit divider in f5 gray; other styles use a 1-unit divider in ee gray.
        // The same style value is sent with each news request.
        if (Constant.Style_Information_Flow == 3) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 12, ContextCompat.getColor(getContext(), R.color.StandardGray_f5)));
        } else {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getContext(), R.color.StandardGray_ee)));
        }
    }

    @Override
    public void viewRefresh() {
        // Paging is reset before the news request, which reads mPagination.page at call time.
        mPagination.reset();
        mRecyclerView.scrollToPosition(0);
        // The four requests run concurrently and their callbacks can finish in any order. This is
        // why getAdsAll checks whether news has already arrived before placing the 1009 ad.
        getAdsAll();
        getAppAll();
        // Message paging restarts, and load-more stays off until the first message page arrives
        // and turns it back on.
        messagePage = 1;
        mPagination.list.get(0).canMessageAddMore = false;
        getMessageAll();
        getNewsFlowList(mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        // Nothing is requested once the last news page has been reached.
        if (!mPagination.end) {
            getNewsFlowList(mPagination.page);
        }
    }

    /**
     * The request reads mPagination.page at call time. The page parameter is captured only so the
     * callback can tell a first-page response from a load-more.
     */
    private void getNewsFlowList(final int page) {
        Observable<DataResult<MetaData<NewsInfoBean>>> newsFlowData;
        // TextUtils.isEmpty is also true for null, so a broadcast without city_id takes the plain
        // branch. Each page asks for 20 items.
        if (TextUtils.isEmpty(city_client_id)) {
            newsFlowData = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false).getNewsFlowData(Constant.Style_Information_Flow + "", mPagination.page + "", "20");
        } else {
            newsFlowData = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false).getNewsFlowData(Constant.Style_Information_Flow + "", mPagination.page + "", "20", city_client_id + "", city_client_id + "");
        }
        newsFlowData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<MetaData<NewsInfoBean>>(getActivity()) {
            @Override
            protected void onHandleSuccess(MetaData<NewsInfoBean> data) {
                //下拉刷新的情况判断并初始化数据
                if (page == 1) {
                    // Drops every row after the header, walking from the end so indices stay
                    // valid; row 0 keeps its ads, apps and messages.
                    for (int i = mPagination.list.size() - 1; i >= 1; i--) {
                        mPagination.list.remove(i);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // Marks the end when the server's current page reaches or passes its page count,
                // so viewLoadMore stops requesting.
                if (data.get_meta().current_page >= data.get_meta().page_count) {
                    mPagination.end();
                }

                if (data.getItems() != null) {
                    for (int i = 0; i < data.getItems().size(); i++) {
                        // An item with an empty card_fixed becomes a plain news row of type 1.
                        // Otherwise its card_ fields are copied into a CardBean row of type 2.
                        if (TextUtils.isEmpty(data.getItems().get(i).card_fixed)) {
                            NewsAndCardBean newsAndCardBean = new NewsAndCardBean();
                            newsAndCardBean.newsOrcardOrAdType = 1;
                            newsAndCardBean.newsBean = data.getItems().get(i);
                            mPagination.add(newsAndCardBean);
                        } else {
                            //是一个卡片
                            NewsAndCardBean newsAndCardBean = new NewsAndCardBean();
                            newsAndCardBean.newsOrcardOrAdType = 2;
                            CardBean cardBean = new CardBean();
                            cardBean.setTitle(data.getItems().get(i).card_title);
                            cardBean.setSub_style(data.getItems().get(i).card_sub_style);
                            cardBean.setSub_type(data.getItems().get(i).card_sub_type);
                            cardBean.setTag(data.getItems().get(i).card_tag);
                            cardBean.setUrl(data.getItems().get(i).card_url);
                            cardBean.setType(data.getItems().get(i).card_type);
                            cardBean.setItems(data.getItems().get(i).items);
                            newsAndCardBean.cardBean = cardBean;
                            mPagination.add(newsAndCardBean);
                        }
                        // The middle ad follows the second item of the page. For example, a
                        // 20-item first page gives header, item0, item1, ad, item2, which puts the
                        // ad at index 3, the spot getAdsAll uses. This repeats on each page with
                        // two or more items while middleAd is set.
                        if (i == 1 && middleAd != null) {
                            NewsAndCardBean newsAndCardBean = new NewsAndCardBean();
                            newsAndCardBean.newsOrcardOrAdType = 100;
                            newsAndCardBean.ads9 = middleAd;
                            mPagination.add(newsAndCardBean);
                        }
                    }
                    // A page with zero or one item never reaches i == 1, so the ad is appended
                    // after the page instead.
                    if (data.getItems().size() <= 1 && middleAd != null) {
                        NewsAndCardBean newsAndCardBean = new NewsAndCardBean();
                        newsAndCardBean.newsOrcardOrAdType = 100;
                        newsAndCardBean.ads9 = middleAd;
                        mPagination.add(newsAndCardBean);
                    }
                } else {
                    // When items is null, the ad is still appended.
                    if (middleAd != null) {
                        NewsAndCardBean newsAndCardBean = new NewsAndCardBean();
                        newsAndCardBean.newsOrcardOrAdType = 100;
                        newsAndCardBean.ads9 = middleAd;
                        mPagination.add(newsAndCardBean);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The page advances only on success, so a failed load-more asks for the same page
                // again.
                mPagination.pageAdd();
                // Both completion calls run whichever gesture started the request, ending the
                // refresh or load-more indicator.
                ptr_View.onRefreshComplete();
                ptr_View.onLoadingMoreComplete();
            }

            @Override
            protected void onHandleError(ErrorMsg msg) {
                super.onHandleError(msg);
                // Ends the indicators on failure as well; paging and rows stay as they were.
                ptr_View.onRefreshComplete();
                ptr_View.onLoadingMoreComplete();
            }
        });
    }

    private void getAdsAll() {
        // Builds the comma-separated batch list of the three ad positions, here 1001,1005,1009.
        String mBatchs = "";
        mBatchs = addAdBatchs(mBatchs, "1001");
        mBatchs = addAdBatchs(mBatchs, "1005");
        mBatchs = addAdBatchs(mBatchs, "1009");

        if (TextUtils.isEmpty(mBatchs)) {
            return;
        }
        Observable<DataResult<MetaData<AdCollection>>> jumpPage;
        if (TextUtils.isEmpty(city_client_id)) {
            // Without a city id only the batch string is sent; with one, batch, client_id and
            // city_id go as a map.
            jumpPage = RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class, false).getAdsData(mBatchs);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("batch", mBatchs);
            map.put("client_id", city_client_id + "");
            map.put("city_id", city_client_id + "");
            jumpPage = RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class, false).getAdsData(map);
        }

        jumpPage.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<AdCollection>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<AdCollection> data) {
                        if (data.getItems() != null) {
                            // Both header ads are cleared first, so a position absent from this
                            // response removes the old banner.
                            mPagination.list.get(0).ads = null;
                            mPagination.list.get(0).adsTopApp = null;
                            for (int i = 0; i < data.getItems().size(); i++) {
                                AdCollection ad = data.getItems().get(i);
                                // Position 1001 fills the header's ads, 1005 fills its adsTopApp,
                                // and 1009 becomes the middle ad.
                                if (ad.position == 1001) {
                                    mPagination.list.get(0).ads = ad;
                                }
                                if (ad.position == 1005) {
                                    mPagination.list.get(0).adsTopApp = ad;
                                }
                                if (ad.position == 1009) {
                                    // If this refresh's first news page has already arrived, the 1009
                                    // ad is placed at index 3, or appended when the list holds
                                    // fewer than 4 rows. Otherwise it is kept in middleAd for
                                    // getNewsFlowList to place once news arrives.
                                    if (mPagination.list.size() > 1 && mPagination.page > 1) {
                                        // For example, a first page with one news item gives the
                                        // rows header and item, size 2, so the ad is appended as
                                        // row 2. With 20 items it lands at index 3, after header,
                                        // item0 and item1.
                                        if (mPagination.list.size() < 4) {
                                            NewsAndCardBean newsAndCardBean = new NewsAndCardBean();
                                            newsAndCardBean.newsOrcardOrAdType = 100;
                                            newsAndCardBean.ads9 = ad;
                                            mPagination.list.add(newsAndCardBean);
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            NewsAndCardBean newsAndCardBean = new NewsAndCardBean();
                                            newsAndCardBean.newsOrcardOrAdType = 100;
                                            newsAndCardBean.ads9 = ad;
                                            mPagination.list.add(3, newsAndCardBean);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Stored for getNewsFlowList, and kept for later pages and
                                        // refreshes until another 1009 ad replaces it.
                                        middleAd = ad;
                                    }

                                }
                                // The header is redrawn after every ad entry, since ads or
                                // adsTopApp may have changed.
                                mAdapter.notifyItemChanged(0);
                            }

                        } else {
                            // A null item list clears both header ads, while middleAd keeps its
                            // earlier value.
                            mPagination.list.get(0).ads = null;
                            mPagination.list.get(0).adsTopApp = null;
                            mAdapter.notifyItemChanged(0);
                        }
                    }
                });
    }

    /**
     * Appends id to the comma-separated list, skipping empty ids and "0". For example, "" becomes
     * "1001", then "1001,1005".
     */
    private String addAdBatchs(String mBatchs, String id) {
        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
            if (mBatchs.length() > 0) {
                mBatchs += "," + id;
            } else {
                mBatchs += id;
            }
        }
        return mBatchs;
    }

    private void getAppAll() {
        Observable<DataResult<MetaData<AppInfoBean>>> appInfoData;
        if (TextUtils.isEmpty(city_client_id)) {
            // Requests apps with the argument "10"; the city variant also passes the city id
            // twice, as the news request does.
            appInfoData = RetrofitFactory.getRetrofitProxy(InformationHostConstant.App_Host, InformationApi.class).getAppInfoData("10");
        } else {
            appInfoData = RetrofitFactory.getRetrofitProxy(InformationHostConstant.App_Host, InformationApi.class).getAppInfoData("10", city_client_id + "", city_client_id + "");
        }
        appInfoData
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<AppInfoBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<AppInfoBean> data) {
                        // A null list keeps the apps shown before.
                        if (data.getItems() == null) {
                            return;
                        }

                        // Two-line mode splits the apps into pages of ten for the header; any
                        // other value shows them as a single list in modules.
                        if (InformationConstant.App_Show_Lines == 2) {
                            //每页10个应用
                            if (data.getItems() != null && data.getItems().size() > 0) {
                                List<AppInfoPageBean> list = new ArrayList<>();
                                list.clear();
                                AppInfoPageBean item = null;
                                for (int i = 0; i < data.getItems().size(); i++) {
                                    AppInfoBean newsItemBean = data.getItems().get(i);
                                    // A new page starts at every tenth index. For example, 23 apps
                                    // give pages of 10, 10 and 3.
                                    if (i % 10 == 0) {
                                        item = new AppInfoPageBean();
                                        item.list = new ArrayList<>();
                                        list.add(item);
                                    }
                                    item.list.add(newsItemBean);
                                }
                                // An existing modulesPage list is refilled in place rather than
                                // replaced.
                                if (mPagination.list.get(0).modulesPage != null) {
                                    //清除之前的集合
                                    mPagination.list.get(0).modulesPage.clear();
                                    mPagination.list.get(0).modulesPage.addAll(list);
                                } else {
                                    mPagination.list.get(0).modulesPage = list;
                                }

                            } else {
                                // An empty response clears the pages. In single-line mode an empty
                                // response instead leaves modules unchanged.
                                if (mPagination.list.get(0).modulesPage != null) {
                                    mPagination.list.get(0).modulesPage.clear();
                                }
                            }

                            mAdapter.notifyItemChanged(0);
                        } else {
                            //默认 单行
                            if (data.getItems() != null && data.getItems().size() > 0) {
                                // modules takes the response list directly, and only when it is
                                // non-empty.
                                mPagination.list.get(0).modules = data.getItems();
                                mAdapter.notifyItemChanged(0);
                            }
                        }

                    }
                });
    }

    private void getMessageAll() {
        // Messages are skipped entirely when the home page is configured without them.
        if (!InformationConstant.needHomePageMessage) {
            return;
        }

        // For a logged-out user, any messages loaded earlier are cleared and no request is made.
        if (!UserUtils.INSTANCE.isLogin()) {
            if (mPagination.list.get(0).messageItemBeanList != null) {
                mPagination.list.get(0).messageItemBeanList.clear();
                mAdapter.notifyItemChanged(0);
            }
            return;
        }
        // The dialog is dismissed in both the success and the error callbacks.
        showDialog();
        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, InformationApi.class)
                .getMessageList(messagePage + "", "200", "1", "1", "1", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<MessageItemBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<MessageItemBean> datas) {
                        dismissDialog();

                        // The first page replaces the list and turns load-more back on after
                        // viewRefresh turned it off.
                        if (messagePage == 1) {
                            mPagination.list.get(0).canMessageAddMore = true;
                            if (mPagination.list.get(0).messageItemBeanList != null) {
                                mPagination.list.get(0).messageItemBeanList.clear();
                            }
                        }

                        // Load-more is disabled once the server reports the last page.
                        if (datas.get_meta().current_page >= datas.get_meta().page_count) {
                            mPagination.list.get(0).canMessageAddMore = false;
                        }

                        if (datas.getItems() != null) {
                            // Later pages append to the existing list; the first response ever
                            // adopts the returned list as it is.
                            if (mPagination.list.get(0).messageItemBeanList != null) {
                                mPagination.list.get(0).messageItemBeanList.addAll(datas.getItems());
                            } else {
                                mPagination.list.get(0).messageItemBeanList = datas.getItems();
                            }
                        }
                        // The page advances only on success, so the next Action_Load_More_Message
                        // broadcast asks for the following page.
                        messagePage++;
                        mAdapter.notifyItemChanged(0);
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        dismissDialog();
                    }
                });
    }

    /**
     * Listens for a full refresh with a new city and for message load-more. The receiver is
     * registered on the host activity, so onDestroy unregisters it from that same activity.
     */
    public void gotoRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_all");
        intentFilter.addAction("Action_Load_More_Message");
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_refresh_all".equals(intent.getAction())) {
                // The new city id replaces the stored one before the refresh, so every request of
                // that refresh uses it. A missing extra sets it to null, which the requests treat
                // as no city.
                city_client_id = intent.getStringExtra("city_id");
                viewRefresh();
            }
            if ("Action_Load_More_Message".equals(intent.getAction())) {
                // Loads the next message page; this does nothing unless messages are enabled and
                // the user is logged in.
                getMessageAll();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // Pairs with the registration made in onCreate.
            mActivity.unregisterReceiver(mReceiver);
        }
    }
}
