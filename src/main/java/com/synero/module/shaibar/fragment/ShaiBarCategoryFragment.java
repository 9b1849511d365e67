/*
 * Shows a paged list of posts for one circle, requested with the circle id and sort order read
 * from the fragment arguments. A refresh resets the pagination, stops any playing videos and
 * requests the first page. Load-more requests the next page until the end flag is set. Each page
 * is wrapped into list rows that the adapter reads directly from the shared pagination list. A
 * broadcast receiver is registered on the host activity in onCreate and unregistered in onDestroy.
 * It turns pull-to-refresh on or off and updates like and comment counts of a listed post in
 * place.
 */
package com.synero.module.shaibar.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.adapter.ShaiBarbbsMainTypeAdapter;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;
import com.synero.module.shaibar.bean.ShaiBarPostsDataBean;
import com.synero.module.shaibar.bean.ShaiBarThreadsDetailBean;
import com.synero.module.shaibar.http.ShaiBarApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 晒吧-分类列表
 */
public class ShaiBarCategoryFragment extends BaseFragment{



    /**
     * Host activity, cast in onCreate, so the host must be a BaseWiseActivity; it owns the
     * receiver registration and is the observer's context.
     */
    private BaseWiseActivity mActivity;
    private String circleId;
    private String sort;
    private RecyclerView mRecyclerView;
    private ShaiBarbbsMainTypeAdapter bbsTypeAdapter;
    private PullToRefreshRecycleView ptr_view;
    /**
     * Holds the row list that the adapter reads by reference, the page to request next, and the
     * end flag set when the last page arrives.
     */
    private Pagination<ShaiBarHomeTypeBean> mPagination = new Pagination<>();


    /**
     * Stores id and sort in the arguments bundle so they are still there when the fragment is
     * recreated; onCreate reads them back.
     */
    public static ShaiBarCategoryFragment newInstance(String id, String sort) {
        ShaiBarCategoryFragment fragment = new ShaiBarCategoryFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        setContentView(R.layout.shaibar_category_fragment);
        // Without arguments, circleId and sort stay null, and the string concatenation in getData
        // sends them as the text "null".
        if (getArguments() != null) {
            circleId = getArguments().getString("id");
            sort = getArguments().getString("sort");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.synero.refresh");
        intentFilter.addAction("com.synero.datarefresh");
        intentFilter.addAction("com.synero.replyShaiBarCircleRecycleViewFragment");
        // From API 33 the flag marks the receiver as not exported, so broadcasts from other apps
        // do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mReceiver, intentFilter);
        }

        // initView must run before viewRefresh, because the request callbacks use ptr_view and
        // bbsTypeAdapter.
        initView();
        viewRefresh();
    }

    private void initView() {
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        // The adapter gets the same list object, so rows added or changed in mPagination.list show
        // up after a notify call.
        bbsTypeAdapter = new ShaiBarbbsMainTypeAdapter(mPagination.list);
        mRecyclerView.setAdapter(bbsTypeAdapter);
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });

        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
    }

    @Override
    public void viewRefresh() {
        mPagination.reset();
        // Playing videos are released before the list is rebuilt.
        JZVideoPlayer.releaseAllVideos();

        getData(mPagination.page);

    }

    @Override
    public void viewLoadMore() {
        // Once the success handler has marked the last page, scrolling to the bottom sends no more
        // requests.
        if (!mPagination.end) {
            getData(mPagination.page);
        }
    }


    /**
     * page is final so the callback can compare it with 1 and decide whether the new items replace
     * the list or are appended.
     */
    public void getData(final int page) {
        showDialog();
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                .getCategorysList("" + circleId, "" + page, "" + sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<ShaiBarThreadsDetailBean>>(mActivity) {
                    @Override
                    protected void onHandleSuccess(final MetaData<ShaiBarThreadsDetailBean> data) {
                        dismissDialog();
                        // A first-page response replaces the list. For example, refreshing while
                        // 40 rows are shown clears them before the new rows are added.
                        if (page == 1) {
                            mPagination.list.clear();
                        }
                        // Example: current_page 3 with page_count 3 ends paging; a page_count of 0
                        // also ends it after the first page.
                        if (data.get_meta().getCurrent_page() >= data.get_meta().getPage_count()) {
                            mPagination.end();
                        }

                        for (ShaiBarThreadsDetailBean recommend : data.getItems()) {
                            ShaiBarHomeTypeBean bean = new ShaiBarHomeTypeBean();
                            // Every post in this list becomes a row with show_type 5 that carries
                            // the post as its baoliao item.
                            bean.show_type = 5;
                            bean.setBaoliaoItem(recommend);
                            mPagination.list.add(bean);
                        }

                        bbsTypeAdapter.notifyDataSetChanged();
                        // The page number advances only on success, so after a failure the next
                        // attempt asks for the same page again.
                        mPagination.pageAdd();
                        // Both indicators are cleared whichever gesture started the request.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        // The error path also stops the refresh and load-more indicators, so the
                        // user can retry by pulling or scrolling.
                        super.onHandleError(msg);
                        dismissDialog();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                });

    }


    @Override
    public void onDestroy() {
        // The receiver was registered on the activity, so it must be unregistered from the same
        // activity.
        super.onDestroy();
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
        }
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.synero.refresh")) {
                // Turns pull-to-refresh on or off as the sender asks; it stays enabled when the
                // extra is missing.
                ptr_view.setPullToRefreshEnabled(intent.getBooleanExtra("canRefresh", true));
            }
            if (intent.getAction().equals("com.synero.replyShaiBarCircleRecycleViewFragment")) {
                ShaiBarPostsDataBean bean = (ShaiBarPostsDataBean) intent.getSerializableExtra("ShaiBarPostsDataBean");
                String thread_id = intent.getStringExtra("thread_id");
                String isLike = intent.getStringExtra("isLike");

                // Updates only the first post whose id equals thread_id. If isLike is "1", the
                // like count goes up by one, for example "7" becomes "8". Otherwise the intent is
                // treated as a new reply: the comment count rises by one and the reply bean is put
                // at the front of the post's comments.
                for (int i = 0; i <= mPagination.list.size() - 1; i++) {
                    if (mPagination.list.get(i).getBaoliaoItem() != null && thread_id.equals(mPagination.list.get(i).getBaoliaoItem().getId())) {
                        String likeCount = mPagination.list.get(i).getBaoliaoItem().getLikes_ct();
                        if ("1".equals(isLike)) {
                            mPagination.list.get(i).getBaoliaoItem().setLikes_ct("" + (Integer.valueOf(likeCount) + 1));
                            bbsTypeAdapter.notifyItemChanged(i);

                        } else {
                            String comments_ct = mPagination.list.get(i).getBaoliaoItem().getComments_ct();
                            mPagination.list.get(i).getBaoliaoItem().setComments_ct("" + (Integer.valueOf(comments_ct) + 1));
                            mPagination.list.get(i).getBaoliaoItem().getComments().add(0, bean);
                            bbsTypeAdapter.notifyItemChanged(i);
                        }
                        break;
                    }
                }

            }
            // Replaces the like count with the value sent, not an increment. There is no break, so
            // every row with that thread id is updated.
            if (intent.getAction().equals("com.synero.datarefresh")) {
                String thread_id = intent.getStringExtra("thread_id");
                String isLike = intent.getStringExtra("likes");
                for (int i = 0; i < mPagination.list.size(); i++) {
                    if (mPagination.list.get(i).getBaoliaoItem() != null && thread_id.equals(mPagination.list.get(i).getBaoliaoItem().getId())) {
                        mPagination.list.get(i).getBaoliaoItem().setLikes_ct("" + isLike);
                        bbsTypeAdapter.notifyItemChanged(i);
                    }
                }

            }
        }
    };
}
