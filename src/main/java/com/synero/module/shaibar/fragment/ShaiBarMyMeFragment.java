/*
 * Shows the posts returned by getMyThreads in a pull-to-refresh list, page by page, and lets a
 * long press delete a post through deletaMyThreads. Setup happens in onCreate. The first load runs
 * once, from setUserVisibleHint or onViewCreated, whichever sees the fragment visible while
 * mHasLoadedOnce is still false. Pull-to-refresh and reaching the last row both call getApiData.
 * Its success handler writes into mPagination.list, which backs the adapter, then moves to the
 * next page and stops the footer and indicators.
 */
package com.synero.module.shaibar.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarTieZiDetailActivity;
import com.synero.module.shaibar.adapter.ShaiBarListAdapter;
import com.synero.module.shaibar.bean.ShaiBarItem;
import com.synero.module.shaibar.bean.ShaiBarListItemBean;
import com.synero.module.shaibar.http.ShaiBarApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShaiBarMyMeFragment extends BaseFragment {
    /**
     * Shared paging state: rows, next page and end flag; the adapter is built from this list, and
     * each change to it is followed by notifyDataSetChanged.
     */
    private Pagination<ShaiBarItem> mPagination = new Pagination<>();
    private BaseWiseActivity mActivity;
    private RecyclerView mRecyclerView;
    private ShaiBarListAdapter mAdapter;
    private PullToRefreshRecycleView ptr_view;
    /**
     * Becomes true when the automatic first load begins; it does not block manual refreshes.
     */
    public boolean mHasLoadedOnce;


    /**
     * Attaches an empty arguments Bundle that nothing here reads.
     */
    public static ShaiBarMyMeFragment newInstance() {
        ShaiBarMyMeFragment fragment = new ShaiBarMyMeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs, which lets setUserVisibleHint skip loading on an early call.
        mActivity = (BaseWiseActivity) getActivity();

        // Creating the views here means ptr_view and mAdapter exist before either visibility path
        // can call viewRefresh.
        setContentView(R.layout.shaibar_fragment_person);
        initView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("", toString());
        // An early hint from a pager arrives while mActivity is still null; onViewCreated then
        // performs the load instead.
        if (null != mActivity && isVisibleToUser && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            viewRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads here when the fragment was already marked visible before its view was created.
        if (getUserVisibleHint() && !mHasLoadedOnce) {
            mHasLoadedOnce = true;
            viewRefresh();
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);

        mAdapter = new ShaiBarListAdapter(mPagination.list);
        mRecyclerView.setAdapter(mAdapter);

        // A pull restarts paging; the last-item listener fetches the following page.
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

        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ShaiBarItem>() {
            @Override
            public void onItemClick(EfficientAdapter<ShaiBarItem> adapter, View view, ShaiBarItem item, int positon) {
                Intent intent = new Intent(getActivity(), ShaiBarTieZiDetailActivity.class);
                // Opens the detail screen with the post id in the "id" extra.
                intent.putExtra("id", item.shaiBarListItemBean.getId());
                startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<ShaiBarItem>() {
            @Override
            public void onLongItemClick(EfficientAdapter<ShaiBarItem> adapter, View view, final ShaiBarItem object, final int center) {

                // The final position lets the confirm click, which runs later, delete the row that
                // was long-pressed.
                DialogHelper.showAlert(getActivity(), "删除帖子？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteMyWorks(object.shaiBarListItemBean.getId(), center);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );

            }
        });
    }

    /**
     * 删除我的作品
     */
    private void deleteMyWorks(String id, final int potion) {
        // Shows the progress dialog at subscription; hides it at onError or onComplete, whichever
        // ends the stream.
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                .deletaMyThreads(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(DataResult dataResult) {
                        // Only code 0 removes the row; otherwise the server's message is shown and
                        // the list is unchanged.
                        if (dataResult.getCode() == 0) {
                            showToast("删除帖子成功");

                            // The row goes by its long-press index; notifyDataSetChanged then
                            // shows the empty layout if no rows remain.
                            mPagination.list.remove(potion);
                            notifyDataSetChanged();

                        } else {
                            showToast(dataResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void viewRefresh() {
        super.viewRefresh();

        // After reset, the footer appears and mPagination.page is requested; old rows are cleared
        // only if that page is 1.
        mPagination.reset();
        setFoodView();
        getApiData(mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        super.viewLoadMore();

        // No request is sent after a response has reported its page as the last.
        if (!mPagination.end) {
            setFoodView();
            getApiData(mPagination.page);
        }
    }

    private void setFoodView() {
        if (null != mAdapter) {
            mAdapter.setFootView(R.layout.common_more_footer);
        }
    }

    private void notifyDataSetChanged() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
            // When no rows remain, common_empty replaces the list area; otherwise the list is just
            // redrawn.
            int size = mPagination.list.size();
            if (size == 0) {
                mAdapter.setEmptyView(R.layout.common_empty);
            }
        }
    }

    public void removeFooterView() {
        mAdapter.removeFootView();
    }

    /**
     * 获取我的作品
     */
    private void getApiData(final int page) {
        RetrofitFactory.getRetrofitProxy(2, ShaiBarApi.class)
                .getMyThreads(page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<ShaiBarListItemBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<ShaiBarListItemBean> result) {
                        // Page 1 replaces the shown rows; any other page adds to them.
                        if (page == 1) {
                            mPagination.list.clear();
                        }

                        // Example: page_count 5 with current_page 5 ends paging, and current_page
                        // 4 does not; page_count 0 also ends it.
                        if (result.get_meta().current_page >= result.get_meta().page_count) {
                            mPagination.end();
                        }

                        if (null != result.getItems()) {
                            for (ShaiBarListItemBean bean : result.getItems()) {
                                // Every bean is wrapped with fixed isFromPerson and show_type
                                // values and appended through the pagination.
                                ShaiBarItem item = new ShaiBarItem();
                                item.isFromPerson = "1";
                                item.show_type = "3";
                                item.shaiBarListItemBean = bean;
                                mPagination.add(item);
                            }
                        }

                        notifyDataSetChanged();
                        // Incremented only here, so after an error the next load asks for the same
                        // page again.
                        mPagination.pageAdd();
                        removeFooterView();
                        // Both indicator completions run since this handler cannot tell a refresh
                        // from a load-more.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        // Existing rows stay after an error; the dialog, indicators and footer are
                        // cleared, and the empty layout appears if nothing was loaded.
                        super.onHandleError(errorMsg);
                        dismissDialog();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        notifyDataSetChanged();
                        removeFooterView();
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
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
