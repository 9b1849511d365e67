/*
 * Shows the news feed of one information channel in a pull-to-refresh vertical list, with the
 * first row used as a header card that carries ads. The channel id, ad positions and district flag
 * come in through the arguments that newInstance builds, and onCreate seeds the list with the
 * header before starting the first refresh. A refresh resets the pagination and starts the news
 * request and the ad request in parallel, so each success handler has to cope with the other not
 * having arrived yet; adPos5 and adPos5_Index carry the fifth-position ad between them. Reaching
 * the last row loads the next page, and tapping a news row either broadcasts a channel change or
 * hands its dispatch string to Dispatcher, then logs a stat event.
 */
package com.synero.module.information.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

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
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFRecycleAdapter;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.CategoryBean;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.information.model.NewsInfoBean;
import com.synero.module.information.util.IFBroadcastTagUtil;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.util.DensityUtil;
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
import java.util.HashMap;
import java.util.Map;

/**
 * IFRecycleViewFragment
 * 新闻信息流，资讯频道内
 */
public class IFRecycleViewFragment extends BaseFragment {

    private PullToRefreshRecycleView ptr_View;
    private RecyclerView mRecyclerView;      //列表控件
    private BaseWiseActivity mActivity;
    private IFRecycleAdapter mAdapter;

    /**
     * Backing list shared with the adapter, which is built on this same list object. Index 0 holds
     * the header card added in onCreate; later rows are news rows (type 1) and ad rows (type 3).
     */
    private Pagination<NewsAndCardBean> mPagination = new Pagination<>();   //列表分页
    private String mChannelName;  //频道名称
    private String mChannelid;  //频道id
    private String mCanReply;

    /**
     * 广告位
     */
    private String mAdpos;
    private String mAdpos2;
    private String mAdpos3;
    private String mAdpos4;
    private String mAdpos5;
    private String mAdpos6;
    private String mAdpos7;
    private String mAdpos8;
    private String is_district;

    private AutoScrollViewPager viewPager;
    /**
     * Read from the "cityId" preference in onCreate. When it is empty, the news and ad requests
     * use the overloads without city parameters; otherwise it is sent both as client and as city
     * id.
     */
    private String city_client_id = "";

    /**
     * Copies the category fields into the argument bundle, so onCreate can read them back the same
     * way when the system recreates the fragment.
     */
    public static IFRecycleViewFragment newInstance(CategoryBean bean) {
        IFRecycleViewFragment fragment = new IFRecycleViewFragment();
        Bundle args = new Bundle();
        args.putString("channelid", bean.id);
        args.putString("title", bean.title);
        args.putString("can_reply", bean.can_reply);
        args.putString("ad_pos", bean.ad_pos);
        args.putString("ad_pos2", bean.ad_pos2);
        args.putString("ad_pos3", bean.ad_pos3);
        args.putString("ad_pos4", bean.ad_pos4);
        args.putString("ad_pos5", bean.ad_pos5);
        args.putString("ad_pos6", bean.ad_pos6);
        args.putString("ad_pos7", bean.ad_pos7);
        args.putString("ad_pos8", bean.ad_pos8);
        args.putString("is_district", bean.is_district);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        city_client_id = PreferenceUtil.getString(getContext(), "cityId");
        if (getArguments() != null) {
            mChannelid = getArguments().getString("channelid", "");
            mChannelName = getArguments().getString("title", "");
            // Missing keys fall back to the defaults given here, so the ad positions become ""
            // rather than null and can be compared with equals later.
            mCanReply = getArguments().getString("can_reply", "0");

            mAdpos = getArguments().getString("ad_pos", "");
            mAdpos2 = getArguments().getString("ad_pos2", "");
            mAdpos3 = getArguments().getString("ad_pos3", "");
            mAdpos4 = getArguments().getString("ad_pos4", "");
            mAdpos5 = getArguments().getString("ad_pos5", "");
            mAdpos6 = getArguments().getString("ad_pos6", "");
            mAdpos7 = getArguments().getString("ad_pos7", "");
            mAdpos8 = getArguments().getString("ad_pos8", "");
            is_district = getArguments().getString("is_district", "");
        }
        setContentView(R.layout.if_recycleview_fragment);
        initView();

        // Header card at index 0: type 3, carrying the district flag. The ad handler fills its ads
        // to ads4 fields, and a page-one load sets show_search on it.
        NewsAndCardBean card_bean = new NewsAndCardBean();
        card_bean.newsOrcardOrAdType = 3;
        card_bean.show_district = is_district;
        mPagination.list.clear();
        mPagination.list.add(card_bean);

        // Starts the first news and ad requests; the adapter and listeners from initView must
        // exist before this.
        viewRefresh();
    }

    private void initView() {
        //初始化 PullToRefreshRecycleView
        ptr_View = (PullToRefreshRecycleView) getContentView().findViewById(R.id.refreshRecycleView);
        mRecyclerView = ptr_View.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);

        //初始化 布局数据，mAdapter
        mAdapter = new IFRecycleAdapter(mPagination.list);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NewsAndCardBean>() {
            @Override
            public void onItemClick(EfficientAdapter<NewsAndCardBean> adapter, View view, NewsAndCardBean item, int position) {
                // Rows without a news bean, such as the header card or an ad row, ignore taps.
                if (item != null && item.newsBean != null) {
                    String dispatch = item.newsBean.dispatch;
                    Uri uri = Uri.parse(dispatch);
                    String scheme = uri.getScheme();
                    String host = uri.getAuthority();
                    if ("native".equals(scheme)) {
                        if (host.equals("news")) {
                            String act = Uri.parse(dispatch).getQueryParameter("act");
                            if ("index".equals(act)) {
                                String channel = Uri.parse(dispatch).getQueryParameter("channel");
                                if (!TextUtils.isEmpty(channel)) {
                                    Intent intent = new Intent();
                                    intent.setAction("ACTION_CHANGE_CHANNEL" + IFBroadcastTagUtil.getInstance().getFromTag());
                                    intent.putExtra("channel", channel);
                                    getActivity().sendBroadcast(intent);
                                }
                            } else {
                                Dispatcher.dispatch(dispatch, getContext());
                            }
                        } else {
                            Dispatcher.dispatch(dispatch, getContext());
                        }
                    } else {
                        Dispatcher.dispatch(dispatch, getContext());
                    }
                    // Runs after any of the branches above, logging the tapped position, news id,
                    // title and dispatch as URL-encoded JSON inside a native nativestat link.
                    Dispatcher.dispatch(
                            "native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean(
                                            "41400", "111", "" + position, "" + item.newsBean.id, "" + item.newsBean.title, "" + item.newsBean.dispatch)
                                    )
                            )
                    );
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //刷新和加载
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
    protected void initVerticalRecycleView(RecyclerView mRecyclerView) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        // Style 3 draws thick light-gray separators (height argument 20, color f5); any other
        // style draws thin ones (height argument 1, color ee).
        if (Constant.Style_Information_Flow == 3) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(
                    getContext(), LinearLayoutManager.VERTICAL, 20, ContextCompat.getColor(getContext(), R.color.StandardGray_f5)));
        } else {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(
                    getContext(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getContext(), R.color.StandardGray_ee)));
        }

    }

    /**
     * Holds the fifth-position ad row between the news and ad handlers. An index of -1 means
     * nothing is waiting; a value above 0 means the next news success must reinsert adPos5.
     */
    NewsAndCardBean adPos5 = new NewsAndCardBean();
    int adPos5_Index = -1;

    /**
     * 获取新闻列表栏目
     *
     * @param page
     */
    private void getNewsList(final int page) {
        Observable<DataResult<MetaData<NewsInfoBean>>> observable;
        // The request pages by mPagination.page, 20 items per page. The page argument is used only
        // to tell a first-page load apart in the callback.
        if (TextUtils.isEmpty(city_client_id)) {
            observable = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false)
                    .getNewsListData(mChannelid, "" + mPagination.page, "20");
        } else {
            observable = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, false)
                    .getNewsListData(mChannelid, "" + mPagination.page, "20", "" + city_client_id, "" + city_client_id);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<NewsInfoBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<NewsInfoBean> entity) {

                        // A first-page result replaces the feed: every row after the header is
                        // removed, and any ad row found is kept in adPos5 so it survives the
                        // refresh.
                        if (page == 1) {
                            // Walks downward so that removing row i never shifts a row not yet
                            // visited. Because of this, when several ad rows exist, adPos5_Index
                            // ends at the lowest one. Index 0 is never visited, so the header
                            // stays.
                            for (int i = mPagination.list.size() - 1; i >= 1; i--) {
                                if (mPagination.list.get(i).newsOrcardOrAdType == 3) {
                                    adPos5 = mPagination.list.get(i);
                                    adPos5_Index = i;
                                }
                                mPagination.list.remove(i);
                            }
                            mPagination.list.get(0).show_search = true;
                        }
                        // Marks the pagination as ended before the items are added. For example,
                        // current_page 3 with page_count 3 ends it, and viewLoadMore stops issuing
                        // requests.
                        if (entity.get_meta().current_page >= entity.get_meta().page_count) {
                            //已经加载最后一页
                            mPagination.end();
                        }
                        if (entity.getItems() != null) {
                            for (int j = 0; j < entity.getItems().size(); j++) {
                                NewsAndCardBean tgi = new NewsAndCardBean();
                                tgi.newsOrcardOrAdType = 1;
                                tgi.newsBean = entity.getItems().get(j);

                                mPagination.add(tgi);
                            }
                            // A waiting ad goes to index 6, after the header and five news rows,
                            // once the list has at least seven rows; otherwise it is appended at
                            // the end. For example, header plus 20 news gives 21 rows, so the ad
                            // lands at 6; header plus 3 news gives 4 rows, so it becomes row 4.
                            if (mPagination.list.size() >= 7) {
                                if (adPos5_Index > 0) {
                                    mPagination.list.add(6, adPos5);
                                    adPos5_Index = -1;
                                }
                            } else {
                                if (adPos5_Index > 0) {
                                    mPagination.list.add(adPos5);
                                    adPos5_Index = -1;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // Advances the page only on success, so a failed load retries the same
                        // page next time.
                        mPagination.pageAdd();
                        ptr_View.onRefreshComplete();
                        ptr_View.onLoadingMoreComplete();

                        // After a first-page load the list is scrolled down by 40dp.
                        if (page == 1 && mRecyclerView != null) {
                            mRecyclerView.scrollBy(0, DensityUtil.dip2px(getContext(), 40));
                        }
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        ptr_View.onRefreshComplete();
                        ptr_View.onLoadingMoreComplete();
                        // Only the header card remains, so the empty layout is shown instead of a
                        // bare header.
                        if (mPagination.list.size() <= 1) {
                            mAdapter.setEmptyView(R.layout.common_empty);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewPager is assigned only in onPause, so this does nothing on the first resume.
        // Auto-scroll restarts only when the pager has more than one page.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1)
            viewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止新闻中的 自动滑动
        if (mRecyclerView != null) {
            // Looks up the ato_vpg pager inside the first attached child, which is the header when
            // the list is scrolled to the top, and keeps it for onResume.
            View old_view = mRecyclerView.getChildAt(0);
            if (old_view != null) {
                viewPager = (AutoScrollViewPager) old_view.findViewById(R.id.ato_vpg);
                if (viewPager != null) {
                    viewPager.stopAutoScroll();
                }
            }
        }
    }

    /**
     * Appends an ad position to a comma-separated batch, skipping empty and "0" positions. For
     * example, "12", then "0", then "15" builds "12,15".
     */
    private String addAdBatchs(String batchs, String adpos) {
        if (!TextUtils.isEmpty(adpos) && !"0".equals(adpos)) {
            if (batchs.length() > 0) {
                batchs += (",");
            }
            batchs += adpos;
        }
        return batchs;
    }

    /**
     * Only the first five ad positions are joined into the batch. When all of them are empty or
     * "0", no request is made and the header keeps no ads.
     */
    private void getAdsAll() {
        String batchs = "";
        batchs = addAdBatchs(batchs, mAdpos);
        batchs = addAdBatchs(batchs, mAdpos2);
        batchs = addAdBatchs(batchs, mAdpos3);
        batchs = addAdBatchs(batchs, mAdpos4);
        batchs = addAdBatchs(batchs, mAdpos5);

        if (TextUtils.isEmpty(batchs)) {
            return;
        }
        Observable<DataResult<MetaData<AdCollection>>> observable;
        if (TextUtils.isEmpty(city_client_id)) {
            observable = RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class, false).getNewsAdData(batchs);
        } else {
            // The city variant sends the batch together with the city id under both client_id and
            // city_id.
            Map<String, String> params = new HashMap<>();
            params.put("batch", batchs);
            params.put("client_id", city_client_id);
            params.put("city_id", city_client_id);
            observable = RetrofitFactory.getRetrofitProxy(HostConstant.Ads_Host, AdApi.class, false).getNewsAdData(params);
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<AdCollection>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<AdCollection> o) {
                        if (o.getItems() == null) {
                            return;
                        }
                        for (int i = 0; i < o.getItems().size(); i++) {
                            AdCollection item = o.getItems().get(i);
                            // Each returned ad is matched against the positions in order, and the
                            // first match wins. Positions one to four become fields of the header
                            // card, while the fifth becomes a separate type 3 row.
                            if (mAdpos.equals("" + item.position)) {
                                mPagination.list.get(0).ads = item;
                            } else if (mAdpos2.equals("" + item.position)) {
                                mPagination.list.get(0).ads2 = item;
                            } else if (mAdpos3.equals("" + item.position)) {
                                mPagination.list.get(0).ads3 = item;
                            } else if (mAdpos4.equals(item.position + "")) {
                                mPagination.list.get(0).ads4 = item;
                            } else if (mAdpos5.equals(item.position + "")) {
                                // Placement at 6 mirrors the news handler. set() replaces an
                                // existing ad row without a notify of its own; that row is
                                // refreshed by the notifyItemChanged(6) below.
                                NewsAndCardBean ads_bean = new NewsAndCardBean();
                                ads_bean.newsOrcardOrAdType = 3;
                                ads_bean.ads5 = item;
                                // Ads and news are fetched in parallel, so the list may not have
                                // seven rows yet. In that case the ad is parked in adPos5 and
                                // adPos5_Index is set above zero, which lets the next news success
                                // place it. When news has already arrived, it is placed at index 6
                                // right away, replacing an ad row already there.
                                if (mPagination.list.size() >= 7) {
                                    if (mPagination.list.get(6).newsOrcardOrAdType == 3) {
                                        mPagination.list.set(6, ads_bean);
                                    } else {
                                        mPagination.list.add(6, ads_bean);
                                        mAdapter.notifyItemInserted(6);
                                    }
                                } else {
                                    adPos5 = ads_bean;
                                    adPos5_Index = mPagination.list.size();
                                }
                            }
                        }
                        // Redraws the header with its new ads, then the row that may hold the
                        // fifth-position ad: index 6 when the list is long enough, else the last
                        // row.
                        mAdapter.notifyItemChanged(0);
                        if (mPagination.list.size() >= 7) {
                            if (mPagination.list.get(6).newsOrcardOrAdType == 3) {
                                mAdapter.notifyItemChanged(6);
                            }
                        } else {
                            // With only the header present, there is no other row to refresh, and
                            // the parked ad waits for the news handler.
                            int max_size = mPagination.list.size();
                            if (max_size <= 1) {
                                return;
                            }
                            if (mPagination.list.get(max_size - 1).newsOrcardOrAdType == 3) {
                                mAdapter.notifyItemChanged(max_size - 1);
                            }
                        }
                    }
                });
    }

    @Override
    public void viewRefresh() {
        // Resets paging before both requests, so the news call asks for the first page and its
        // handler clears the old rows.
        mPagination.reset();
        getNewsList(mPagination.page);
        getAdsAll();
    }

    @Override
    public void viewLoadMore() {
        // Once the last page has been reached, further last-item events are ignored until the next
        // refresh resets the pagination.
        if (!mPagination.end) {
            getNewsList(mPagination.page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
