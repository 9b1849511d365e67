/*
 * Shows one topic's page: a collapsing header with the topic's title, participant count, cover
 * image and embedded web page, above a pull-to-refresh list of the topic's threads loaded page by
 * page. onCreate reads the topic id and name from the launching intent, builds the views, requests
 * the first page and registers a receiver. getShaiBarTopicList serves both refresh and load-more,
 * and mPagination's list is shared with the adapter. The receiver updates like and comment counts
 * of a listed thread when a matching broadcast arrives. onResume and onPause record entry and exit
 * times, and onPause dispatches a visit-log entry built from them.
 */
package com.synero.module.shaibar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.web.PalauWebView;
import com.synero.module.framework.web.PalauWebViewClient;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.adapter.ShaiBarbbsMainTypeAdapter;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;
import com.synero.module.shaibar.bean.ShaiBarHuatiListBean;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.bean.ShaiBarThreadsDetailBean;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.utils.MediaPlayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

public class ShaiBarTopicListActivity extends BaseWiseActivity {

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private LinearLayout head_layout;
    private ImageView ivTopic;
    private TextView tvTags;
    private TextView tvNum;
    private Button releaseBtn;
    private PalauWebView webDetail;
    private ImageView ivBack;
    private TextView tvTopTitle;

    private String topicId, topicName;
    /**
     * Screen width minus 20dp, in pixels, used to size the cover image; for example a 1080px-wide
     * screen at density 3 gives 1080 - 60 = 1020.
     */
    private int imgWidth;

    private PullToRefreshRecycleView mRefreshListView;
    private RecyclerView mRecyclerView;
    private ShaiBarbbsMainTypeAdapter mAdapter;
    /**
     * Its list is passed to the adapter as-is, so the network callback and the adapter work on one
     * list and every change must be followed by a notify call.
     */
    private Pagination<ShaiBarHomeTypeBean> mPagination = new Pagination<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaibar_activity_topic_list);
        // Must be set before initView, which reads imgWidth to size ivTopic.
        imgWidth = DensityUtil.getWidth(getContext()) - DensityUtil.dip2px(getContext(), 20);

        //获取话题id
        topicId = getIntent().getStringExtra("topic_Id");
        topicName = getIntent().getStringExtra("topic_Name");
        // initView has to run before viewRefresh, because the request callback writes to the
        // header views, the adapter and the refresh view created there.
        initView();
        viewRefresh();


        // The receiver is registered here for the whole life of the activity and unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.synero.replyShaiBarTopicListActivity");
        registerReceiver(mReceiver, filter);
    }

    private void initView() {

        webDetail = findViewById(R.id.webDetail);
        webDetail.init(this);
        // Clears the WebView cache, including disk files, so the topic page is not served from a
        // cached copy.
        webDetail.clearCache(true);
        webDetail.setWebViewClient(new PalauWebViewClient(getActivity()));

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTopTitle = findViewById(R.id.tvTopTitle);
        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        head_layout = findViewById(R.id.head_layout);
        ivTopic = findViewById(R.id.ivTopic);
        tvTags = findViewById(R.id.tvTags);
        tvNum = findViewById(R.id.tvNum);
        toolbar = findViewById(R.id.toolbar);
        // The cover is a square one fifth of imgWidth; with imgWidth 1020 that is 204 by 204
        // pixels.
        int imgWidth5 = imgWidth / 5;
        ivTopic.getLayoutParams().width = imgWidth5;
        ivTopic.getLayoutParams().height = imgWidth5;

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative as the bar collapses; with
                // a 600px header the toolbar title appears once the offset reaches -300.
                if (verticalOffset <= -(head_layout.getHeight() / 2)) {
                    tvTopTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTopTitle.setVisibility(View.GONE);
                }
            }
        });


        releaseBtn = findViewById(R.id.releaseBtn);
        releaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs a logged-in user; otherwise the click does nothing here. The new
                // post screen gets fromtype "2" plus this topic's id and name.
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), ShaiBarFaTieActivity.class);
                    intent.putExtra("fromtype", "2");
                    intent.putExtra("topic_Id", topicId);
                    intent.putExtra("topic_Name", topicName);
                    startActivity(intent);
                }
            }
        });


        mRefreshListView = findViewById(R.id.topicListRecycleView);
        mRecyclerView = mRefreshListView.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        mAdapter = new ShaiBarbbsMainTypeAdapter(mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }

        });
        // Reaching the last visible item asks for the next page; viewLoadMore ignores it once the
        // pagination is marked ended.
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }

        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0),
                // so a pull on the list refreshes only when the header is fully shown.
                if (i >= 0) {
                    mRefreshListView.setPullToRefreshEnabled(true);
                } else {
                    mRefreshListView.setPullToRefreshEnabled(false);
                }

            }
        });
    }

    @Override
    public void viewRefresh() {
        // Refresh resets the pagination and then requests whatever page it holds; the list itself
        // is cleared only when page 1 succeeds, so old rows stay visible until new data arrive.
        mPagination.reset();
        getShaiBarTopicList(mPagination.page);

    }

    @Override
    public void viewLoadMore() {
        if (!mPagination.end) {
            getShaiBarTopicList(mPagination.page);
        }
    }

    private void getShaiBarTopicList(final int page) {
        // Every request shows the dialog; it is closed in onHandleError or in onComplete.
        showDialog();
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                .getCircleOrTopicList("" + topicId, "" + page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShaiBarHuatiListBean>(getActivity()) {

                    @Override
                    protected void onHandleSuccess(ShaiBarHuatiListBean bean) {
                        // Only the first page fills the header: title in two places, participant
                        // count, the topic's web page and the cover image with a default drawable.
                        if (page == 1) {
                            mPagination.list.clear();
                            tvTags.setText(bean.getTopic().getTitle());
                            tvNum.setText("参与讨论" + bean.getTopic().getJoin_people() + "人");
                            tvTopTitle.setText(bean.getTopic().getTitle());
                            webDetail.loadUrl(bean.getTopic().getHtml_url());
                            ImageUtil.getInstance().displayImage(getContext(), ivTopic, bean.getTopic().getCover(), R.drawable.m_default_4b3);
                        }
                        // Each thread is wrapped in a ShaiBarHomeTypeBean with show_type 5, the
                        // view type handed to the adapter.
                        for (ShaiBarThreadsDetailBean itemBean : bean.getItems()) {
                            ShaiBarHomeTypeBean homeTypeBean = new ShaiBarHomeTypeBean();
                            homeTypeBean.show_type = 5;
                            homeTypeBean.setBaoliaoItem(itemBean);
                            mPagination.list.add(homeTypeBean);
                        }

                        // With current_page 3 and page_count 3 the pagination ends and further
                        // load-more calls are skipped; with current_page 2 of 3 the page is
                        // advanced so the next load asks for page 3.
                        if (bean.get_meta().getCurrent_page() >= bean.get_meta().getPage_count()) {
                            mPagination.end();
                        } else {
                            mPagination.pageAdd();
                        }
                        // Both completion calls are made because the same callback answers both a
                        // pull refresh and a load-more.
                        mAdapter.notifyDataSetChanged();
                        mRefreshListView.onRefreshComplete();
                        mRefreshListView.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        // Besides closing the dialog, the error path ends both the refresh and
                        // load-more indicators so the user can pull or scroll to try again.
                        dismissDialog();
                        mRefreshListView.onRefreshComplete();
                        mRefreshListView.onLoadingMoreComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (page == 1) {
                            // On the first page the dialog stays until the topic web page has loaded
                            webDetail.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onProgressChanged(WebView view, int newProgress) {
                                    // The dialog closes only when the web page reports full
                                    // progress; this client is set after loadUrl was already
                                    // called in onHandleSuccess.
                                    if (newProgress == 100) {
                                        dismissDialog();
                                    }
                                }
                            });
                        } else {
                            dismissDialog();
                        }
                        super.onComplete();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();

    }


    /**
     * Another screen broadcasts a reply or a like for a thread; the matching row in this list has
     * its counts updated in place without reloading.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.synero.replyShaiBarTopicListActivity")) {
                // thread_id must be present, since equals is called on it for every row that
                // carries a thread.
                ShaiBarPostsDataBean bean = (ShaiBarPostsDataBean) intent.getSerializableExtra("ShaiBarPostsDataBean");
                String thread_id = intent.getStringExtra("thread_id");
                String isLike = intent.getStringExtra("isLike");
                for (int i = 0; i <= mPagination.list.size() - 1; i++) {

                    // Rows without a thread item are skipped.
                    if (mPagination.list.get(i).getBaoliaoItem() != null) {
                        if (thread_id.equals(mPagination.list.get(i).getBaoliaoItem().getId())) {
                            String likes_ct = mPagination.list.get(i).getBaoliaoItem().getLikes_ct();
                            String comments_ct = mPagination.list.get(i).getBaoliaoItem().getComments_ct();
                            // isLike "1" means a like: a likes_ct of "7" becomes "8". Any other
                            // value is taken as a reply: comments_ct goes up by one and the
                            // broadcast post is inserted at the top of the thread's comments. Both
                            // counts must be decimal integer strings, or Integer.valueOf throws.
                            if ("1".equals(isLike)) {
                                mPagination.list.get(i).getBaoliaoItem().setLikes_ct("" + (Integer.valueOf(likes_ct) + 1));
                                mAdapter.notifyItemChanged(i);
                            } else {
                                mPagination.list.get(i).getBaoliaoItem().setComments_ct("" + (Integer.valueOf(comments_ct) + 1));
                                mPagination.list.get(i).getBaoliaoItem().getComments().add(0, bean);
                                mAdapter.notifyItemChanged(i);
                            }
                            // Only the first row with this thread id is updated.
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The media player is released both here and in onPause.
        if (MediaPlayUtil.getInstance() != null) {
            MediaPlayUtil.getInstance().release();
        }

        // Pairs with the registerReceiver call in onCreate.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entry time is stored under TAG, and the dispatch string with this topic's id is set
        // for the visit log built in onPause.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41300?act=topic&id=" + topicId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video playback is paused when the activity leaves the foreground.
        JZVideoPlayer.goOnPlayOnPause();
        if (MediaPlayUtil.getInstance() != null) {
            MediaPlayUtil.getInstance().release();
        }
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds the visit log for page code "41300" from the stored in, out and stay times, the
        // referring and current dispatch strings, and the topic id and name. It is serialized to
        // JSON, URL-encoded into the detail parameter and dispatched.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(
                unique_id + "",
                "41300",
                NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "",
                "",
                NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "",
                topicId + "",
                topicName+"",
                "",
                "",
                "",
                "",
                "")
        )));
        // The dispatch set in onResume is cleared once it has been logged; onResume sets it again
        // when the activity returns.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

}
