/*
 * Shows the current user's comments in a paged list that loads only the first time the fragment
 * becomes visible. The first load is triggered by either setUserVisibleHint or onViewCreated,
 * whichever sees visibility first, and mHasLoadedOnce makes it run once. Refresh and load-more
 * show a footer and request a page. The success handler fills the shared pagination list, sets the
 * end flag, notifies the adapter and removes the footer. An empty list gets an empty view. Tapping
 * a comment opens the detail screen for its thread. A progress dialog is shown when the request
 * subscribes and dismissed when it completes or fails.
 */
package com.synero.module.shaibar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarTieZiDetailActivity;
import com.synero.module.shaibar.bean.ShaiBarCommentsBean;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.viewholder.ShaiBarMyCommentsViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人中心-我的评论
 */

public class ShaiBarMyCommentsFragment extends BaseFragment {


    private BaseWiseActivity mActivity;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecycleView ptr_view;

    private Pagination<ShaiBarCommentsBean> mPagination = new Pagination<>();
    private LoadMoreRecycleAdapter<ShaiBarCommentsBean> mAdapter;
    /**
     * Set before the first viewRefresh in either visibility callback, so the initial load happens
     * only once.
     */
    public boolean mHasLoadedOnce;

    public static ShaiBarMyCommentsFragment newInstance() {
        ShaiBarMyCommentsFragment fragment = new ShaiBarMyCommentsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        // The layout is set in onCreate so initView can find ptr_view before any load starts.
        setContentView(R.layout.shaibar_fragment_person);

        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("",toString());
        // setUserVisibleHint can arrive before onCreate, for example when a pager adds the
        // fragment. Then the views and adapter do not exist yet, so loading waits for
        // onViewCreated.
        if (mActivity == null) {
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }
        if (isVisibleToUser) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
                viewRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a fragment that is already visible when its view is created, where the earlier
        // hint call skipped loading.
        if (getUserVisibleHint()) {
            if (!mHasLoadedOnce) {
                mHasLoadedOnce = true;
                viewRefresh();
            }
        }
    }

    private void initView() {
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        // The adapter shares mPagination.list and builds each row from the given layout and view
        // holder class.
        mAdapter = new LoadMoreRecycleAdapter<ShaiBarCommentsBean>(R.layout.shaibar_person_comments_item, ShaiBarMyCommentsViewHolder.class, mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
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

        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ShaiBarCommentsBean>() {
            @Override
            public void onItemClick(EfficientAdapter<ShaiBarCommentsBean> adapter, View v, ShaiBarCommentsBean item, int position) {
                Intent intent = new Intent(getActivity(), ShaiBarTieZiDetailActivity.class);
                // The comment's thread id is passed as "id" to the post detail screen.
                intent.putExtra("id", item.getThread_id());
                startActivity(intent);
            }
        });
    }


    @Override
    public void viewRefresh() {
        super.viewRefresh();
        mPagination.reset();
        setFoodView();
        getApiData(mPagination.page);
    }


    @Override
    public void viewLoadMore() {
        super.viewLoadMore();
        // The footer is added and a request sent only while more pages remain.
        if (!mPagination.end) {
            setFoodView();
            getApiData(mPagination.page);
        }
    }


    /**
     * 设置footView
     */
    private void setFoodView() {
        // The null check lets this run even before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.setFootView(R.layout.common_more_footer);
        }
    }

    /**
     * 移除footView
     */
    public void removeFooterView() {
        // Called only from request callbacks, which run after initView has created mAdapter.
        mAdapter.removeFootView();
    }

    private void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            // Example: a refresh whose first page has no items clears the list, so the empty
            // layout is shown.
            if (mPagination.list.size() == 0) {
                mAdapter.setEmptyView(R.layout.common_empty);
            }
        }
    }

    private void getApiData(final int page) {

        // There is no showDialog call here; onSubscribe shows the dialog when the request starts.
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                .getComments("" + page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<ShaiBarCommentsBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<ShaiBarCommentsBean> data) {

                        if (page == 1) {
                            mPagination.list.clear();
                        }
                        if (data.get_meta().current_page >= data.get_meta().page_count) {
                            mPagination.end();
                        }
                        // A response without items leaves the list as it is; for page 1 that means
                        // empty.
                        if (data.getItems() != null) {
                            mPagination.addAll(data.getItems());
                        }

                        notifyDataSetChanged();
                        // The page number advances only on success, so a failed page is requested
                        // again on the next scroll.
                        mPagination.pageAdd();
                        removeFooterView();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        removeFooterView();
                        // Notifying on error too shows the empty view when nothing has been loaded
                        // yet.
                        notifyDataSetChanged();
                        dismissDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing thread as soon as subscribe is
                        // called, so the dialog appears as the request begins.
                        super.onSubscribe(d);
                        showDialog();
                    }

                    @Override
                    public void onComplete() {
                        // RxJava does not call onComplete after onError, which is why the error
                        // handler dismisses the dialog itself.
                        dismissDialog();
                        super.onComplete();
                    }
                });
    }

}
