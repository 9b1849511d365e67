/*
 * Shows the user's collected news as a paged list inside a pull-to-refresh RecyclerView, with an
 * optional ad banner above it. onCreate builds the views, then loads the banner, then loads the
 * first page. Pull-to-refresh restarts paging through viewRefresh, and reaching the last item
 * calls viewLoadMore. Both go through getCollectList, which fills the shared mPagination list,
 * moves the page forward and ends the refresh and load-more indicators. Closing the banner stores
 * a preference flag, and while that flag is set no ad request is made.
 */
package com.synero.module.information.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.ad.bean.AdBean;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.ad.http.HttpService;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFRecycleAdapter;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.information.model.NewsInfoBean;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IFCollectActivity extends BaseWiseActivity {

    /**
     * Shared paging state: its list backs the adapter, its page is the page to request next, and
     * its end flag stops load-more once the server reports the last page.
     */
    private Pagination<NewsAndCardBean> mPagination = new Pagination<>();
    private PullToRefreshRecycleView ptr_View;
    private RecyclerView mRecyclerView;
    private IFRecycleAdapter mAdapter;
    /**
     * Filled from preferences in onCreate; when empty, the list request is sent without the city
     * arguments.
     */
    private String city_client_id="";
    private ImageView iv_adv;
    private ImageView iv_adv_xx;
    private RelativeLayout ad_layout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.if_collect_activity);

        // Uses the caller's "title" extra and falls back to the built-in title when the extra is
        // missing or empty.
        String title = TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "我的收藏" : getIntent().getStringExtra("title");
        setTitleView(title);
        city_client_id= PreferenceUtil.getString(getContext(),"cityId");

        // initView must run first because GetAd and viewRefresh use the views and the adapter it
        // assigns.
        initView();
        GetAd();
        viewRefresh();
    }


    private void initView(){
        ptr_View=(PullToRefreshRecycleView)findViewById(R.id.ptr_View);
        ptr_View.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null));
        mRecyclerView = ptr_View.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);

        // The adapter is given mPagination.list; getCollectList changes that list and then calls
        // notifyDataSetChanged so the rows are redrawn.
        mAdapter=new IFRecycleAdapter(mPagination.list);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NewsAndCardBean>() {
            @Override
            public void onItemClick(EfficientAdapter<NewsAndCardBean> adapter, View view, NewsAndCardBean data, int position) {
                // Rows without a news bean do nothing on click.
                if (data!=null && data.newsBean!=null){
                    Dispatcher.dispatch(data.newsBean.dispatch,getContext());
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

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

        iv_adv=(ImageView)findViewById(R.id.iv_adv);
        iv_adv_xx=(ImageView)findViewById(R.id.iv_adv_xx) ;
        ad_layout=(RelativeLayout)findViewById(R.id.adv_layout);
    }

    private void GetAd() {
        // The close button is wired before the flag check, so it is set up whether or not the
        // banner gets loaded.
        iv_adv_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_layout.setVisibility(View.GONE);
                PreferenceUtil.putBoolean(getContext(),"news_collect_ad",true);
            }
        });

        // Once the user has closed the banner, the flag stays set and later launches hide it
        // without sending a request.
        if(PreferenceUtil.getBoolean(getContext(),"news_collect_ad")){
            ad_layout.setVisibility(View.GONE);
            return;
        }

        HttpService.getAds(TAG, "1152", new CallBack<List<AdCollection>>() {
            @Override
            public void onSuccess(final List<AdCollection> adCollections) {
                // The banner is filled only from the first ad of the first collection; any other
                // collections and ads are ignored.
                if(adCollections.size()>0){
                    if(adCollections.get(0).ads!=null && adCollections.get(0).ads.size()>0){
                        List<AdBean.AdImage> images=adCollections.get(0).ads.get(0).images;
                        if(images.size()>0){

                            // Height keeps the server's aspect ratio against the width from
                            // DensityUtil.getWidth, e.g. 1080 * 150 / 750 = 216; if either size is
                            // 0 it falls back to a fifth of the width, 1080 / 5 = 216. Multiplying
                            // before dividing keeps the integer result from rounding to 0.
                            if(adCollections.get(0).width!=0 && adCollections.get(0).height!=0) {
                                iv_adv.getLayoutParams().height =DensityUtil.getWidth(getContext())*adCollections.get(0).height/adCollections.get(0).width;
                            }else{
                                iv_adv.getLayoutParams().height =DensityUtil.getWidth(getContext())*1/5;
                            }
                            ImageUtil.getInstance().displayImage(getContext(), iv_adv, images.get(0).url, R.drawable.m_default_3b1);
                        }

                        // The click handler and the visible banner are set whenever the first
                        // collection has an ad, even if that ad has no image.
                        iv_adv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Dispatcher.dispatch(adCollections.get(0).ads.get(0).dispatch,getContext());
                            }
                        });
                        ad_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Failures are ignored and the banner's visibility is left unchanged.
            @Override
            public void onFailure(ErrorMsg msg) {

            }
        });
    }


    /**
     * The request always sends mPagination.page with a page size of 20; the page argument only
     * decides whether the list is cleared, and both callers pass mPagination.page, so the two
     * agree.
     */
    private void getCollectList(final int page){
        Observable<DataResult<MetaData<NewsInfoBean>>> cast;
        // With a city id set, the same id is sent in both extra arguments.
        if(TextUtils.isEmpty(city_client_id)){
             cast = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, true)
                    .getNewsCollectionList(""+mPagination.page,"20");
        }else{
             cast = RetrofitFactory.getRetrofitProxy(InformationHostConstant.Node_Host, InformationApi.class, true)
                    .getNewsCollectionList(""+mPagination.page,"20",""+city_client_id,""+city_client_id);
        }
        cast.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<NewsInfoBean>>(this.getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<NewsInfoBean> metaData) {
                        // Clearing happens in the success handler, so during a refresh the old
                        // rows stay on screen until the new first page arrives.
                        if (page == 1) mPagination.list.clear();

                        // When the current page has reached page_count, end() is called so
                        // viewLoadMore sends no further requests.
                        if (metaData.get_meta().current_page >= metaData.get_meta().page_count) {
                            mPagination.end();
                        }
                        if (metaData.getItems()!=null){
                            for (int i=0;i<metaData.getItems().size();i++){
                                NewsAndCardBean newsAndCardBean=new NewsAndCardBean();
                                // Each news item is wrapped as a type-1 NewsAndCardBean, the form
                                // IFRecycleAdapter displays.
                                newsAndCardBean.newsOrcardOrAdType= 1;
                                newsAndCardBean.newsBean=metaData.getItems().get(i);
                                mPagination.add(newsAndCardBean);
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                        // The page moves forward only on success, so after an error the next
                        // load-more asks for the same page again.
                        mPagination.pageAdd();
                        // Both indicators are ended because this one handler serves both refresh
                        // and load-more requests.
                        ptr_View.onRefreshComplete();
                        ptr_View.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        ptr_View.onRefreshComplete();
                        ptr_View.onLoadingMoreComplete();

                        // The empty layout is shown only if the failure leaves no rows at all.
                        if (mPagination.list.size() <= 0) {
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
    public void viewRefresh() {
        // reset runs before the page is read, so the request uses the page value that reset
        // leaves.
        mPagination.reset();
        getCollectList(mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        // Skipped once the last page has been loaded, which stops repeated requests while the last
        // item stays visible.
        if(!mPagination.end) {
            getCollectList(mPagination.page);
        }
    }
}
