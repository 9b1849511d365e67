/*
 * Shows the signed-in user's replies as a paged list that loads the first page the first time the
 * fragment is visible and supports pull-to-refresh and load-more. Both gestures go through
 * getApiData, which requests one page on an IO thread and applies the result on the main thread.
 * mPagination is the shared state: its list backs the adapter directly, and its page and end flags
 * decide which page is requested next. Tapping a reply opens the thread it belongs to.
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
import com.synero.module.shaibar.bean.ShaiBarRepliesBean;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.viewholder.ShaiBarMyRepliesViewHolder;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShaiBarMyRepliesFragment extends BaseFragment {
    private BaseWiseActivity mActivity;
    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecyclerView;
    /**
     * Its list object is handed to the adapter in initView, so it must be changed in place
     * (clear/addAll) and never replaced, or the adapter would keep showing the old list.
     */
    private Pagination<ShaiBarRepliesBean> mPagination = new Pagination<>();
    private LoadMoreRecycleAdapter<ShaiBarRepliesBean> mAdapter;
    /**
     * Set before the first load starts, so the visibility hint and onViewCreated together trigger
     * at most one automatic load.
     */
    public boolean mHasLoadedOnce;
    public static ShaiBarMyRepliesFragment newInstance() {
        ShaiBarMyRepliesFragment fragment = new ShaiBarMyRepliesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity is a BaseWiseActivity. Until this runs, mActivity is null and
        // setUserVisibleHint ignores visibility changes, leaving onViewCreated to do the first
        // load.
        mActivity = (BaseWiseActivity) getActivity();
        // Must come before initView, which looks up its views in this content view.
        setContentView(R.layout.shaibar_fragment_person);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("", toString());
        if (mActivity != null) {
            if (isVisibleToUser && !mHasLoadedOnce) {//是否对用户是否可见
                mHasLoadedOnce = true;
                viewRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            viewRefresh();
        }
    }

    private void initView(){
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();

        initVerticalRecycleView(mRecyclerView);

        // Shares mPagination.list, so after each response the list is already updated and only a
        // notify is needed.
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.shaibar_person_replies_item, ShaiBarMyRepliesViewHolder.class, mPagination.list);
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
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ShaiBarRepliesBean>() {
            @Override
            public void onItemClick(EfficientAdapter<ShaiBarRepliesBean> adapter, View view, ShaiBarRepliesBean object, int position) {
                Intent intent = new Intent(getActivity(), ShaiBarTieZiDetailActivity.class);
                // The detail screen receives the reply's thread id under the "id" extra, not the
                // reply's own id.
                intent.putExtra("id", object.getThread_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void viewRefresh() {
        super.viewRefresh();
        // Discards the paging position and end flag, but old rows stay visible until page 1
        // arrives and onHandleSuccess clears them.
        mPagination.reset();
        setFoodView();
        int page = mPagination.page;
        getApiData(page);
    }

    @Override
    public void viewLoadMore() {
        super.viewLoadMore();
        // Once the server has reported the last page, reaching the list bottom sends no further
        // requests until a refresh resets the paging.
        if (!mPagination.end) {
            setFoodView();
            int page = mPagination.page;
            getApiData(page);
        }
    }

    private void setFoodView() {
        // The footer acts as a loading indicator. Both response handlers remove it.
        if (mAdapter != null)
            mAdapter.setFootView(R.layout.common_more_footer);
    }

    private void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            // The empty view is set only when nothing has loaded, for example after a failed first
            // request.
            if (mPagination.list.size() == 0)
                mAdapter.setEmptyView(R.layout.common_empty);
        }
    }

    public void removeFooterView() {
        // Called only from response handlers, which run after initView has created mAdapter.
        mAdapter.removeFootView();
    }

    private void getApiData(final int page) {
        // Requests run on an IO thread, and results are delivered on the main thread because the
        // handlers update views.
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class).getReplies(page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<ShaiBarRepliesBean>>(getActivity()) {

                    @Override
                    protected void onHandleSuccess(final MetaData<ShaiBarRepliesBean> data) {
                        if (page == 1)
                            mPagination.list.clear();
                        // If the server returns current_page 3 and page_count 3, end() is called
                        // and later load-more calls are skipped.
                        if (data.get_meta().current_page >= data.get_meta().page_count)
                            mPagination.end();
                        List<ShaiBarRepliesBean> datas = data.getItems();
                        if (datas != null)
                            mPagination.addAll(data.getItems());

                        notifyDataSetChanged();
                        // The page advances only on success, so a failed page is requested again
                        // on the next scroll.
                        mPagination.pageAdd();
                        removeFooterView();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        // Stops both refresh and load-more states so the user can retry. The page
                        // number is left unchanged.
                        removeFooterView();
                        dismissDialog();
                        notifyDataSetChanged();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The progress dialog opens when the request starts and is dismissed in
                        // onComplete or onHandleError.
                        showDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                        super.onComplete();
                    }
                });
    }


}
