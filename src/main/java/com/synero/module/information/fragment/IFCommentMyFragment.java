/*
 * Lists the current user's comments in a pull-to-refresh RecyclerView, sending "20" with each page
 * request. mPagination is shared state: its list backs the adapter, its page number is sent with
 * each request and advanced after each success, and its end flag stops further paging. Pulling
 * down calls viewRefresh and reaching the last row calls viewLoadMore; both lead into
 * getCommentList, whose callbacks merge the rows and close both refresh indicators.
 */
package com.synero.module.information.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.CommentMyBean;
import com.synero.module.information.viewholder.IFCommentMyViewHolder;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 评论
 */
public class IFCommentMyFragment extends BaseFragment {
    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecyclerView;

    /**
     * Its list is the same list the adapter displays, so adding to it and then calling
     * notifyDataSetChanged is how new rows appear.
     */
    private Pagination<CommentMyBean> mPagination = new Pagination<>();
    private LoadMoreRecycleAdapter<CommentMyBean> mAdapter;

    /**
     * Stored city id; if it is empty or null, the request without city parameters is used.
     */
    private String city_client_id;

    public static IFCommentMyFragment newInstance() {

        IFCommentMyFragment fragment = new IFCommentMyFragment();
        Bundle args = new Bundle();
        args.putString("title", "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and views are built in onCreate, and setContentView has to come first because
        // initView looks up ptr_view through getContentView.
        setContentView(R.layout.if_comment_fragment);
        city_client_id= PreferenceUtil.getString(getContext(), "cityId");
        initView();
        // The first page is requested as soon as the fragment is created.
        viewRefresh();
    }

    private void initView() {
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        ptr_view.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null));
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);

        mAdapter = new LoadMoreRecycleAdapter<CommentMyBean>(R.layout.if_comment_my_item, IFCommentMyViewHolder.class, mPagination.list);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CommentMyBean>() {
            @Override
            public void onItemClick(EfficientAdapter<CommentMyBean> adapter, View view, CommentMyBean item, int position) {
                // A click on a row with no item does nothing.
                if (item != null) {
                    Dispatcher.dispatch(item.getDispatch(), getContext());
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
        // Reaching the last row asks for the next page; viewLoadMore does nothing once the end
        // flag is set.
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
    }

    private void getCommentList(final int page) {
        Observable<DataResult<MetaData<CommentMyBean>>> observable;
        if(TextUtils.isEmpty(city_client_id)){
            observable = RetrofitFactory.getRetrofitNormal(InformationHostConstant.Node_Host, InformationApi.class).getMyComment(page + "", "20");
        }else {
            observable = RetrofitFactory.getRetrofitNormal(InformationHostConstant.Node_Host, InformationApi.class).getMyComment(page + "", "20", city_client_id + "", city_client_id + "");
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<CommentMyBean>>(getActivity()) {

                    @Override
                    protected void onHandleSuccess(MetaData<CommentMyBean> result) {
                        // Page 1 clears the list only when its response arrives, so on refresh the
                        // old rows stay on screen until the new ones are ready.
                        if (page == 1) {
                            mPagination.list.clear();
                        }
                        // Paging ends when current_page reaches page_count, for example page 3 of
                        // 3; a response without _meta leaves the end flag as it was.
                        if (result.get_meta() != null && result.get_meta().current_page >= result.get_meta().page_count) {
                            mPagination.end();
                        }
                        if (result.getItems() != null) {
                            for (int i = 0; i < result.getItems().size(); i++) {
                                CommentMyBean listInfo = result.getItems().get(i);
                                mPagination.add(listInfo);
                            }
                        }
                        if (mPagination.list.size() == 0) {
                            mAdapter.setEmptyView(R.layout.common_empty);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The page number advances only on success; after an error, the next load
                        // requests the same page again.
                        mPagination.pageAdd();
                        // Both indicators are closed because this callback serves refresh and
                        // load-more alike.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        // On error the existing rows are kept; the empty view appears only if
                        // there were no rows.
                        if (mPagination.list.size() == 0) {
                            mAdapter.setEmptyView(R.layout.common_empty);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    // 每个界面不一样  数据的请求
    @Override
    public void viewRefresh() {
        ptr_view.setVisibility(View.VISIBLE);
        // Resets paging, then requests whatever page the reset leaves; the list is cleared only if
        // that page is 1.
        mPagination.reset();
        getCommentList(mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        if (!mPagination.end) {
            getCommentList(mPagination.page);
        }
    }

}
