/*
 * Shows a pull-to-refresh, paged list of received comments, fetched 20 per page from the
 * information API, and opens a tapped item through Dispatcher. onCreate builds the views and
 * starts the first load. Pulling down resets the Pagination and reloads, while reaching the last
 * visible item requests the next page unless the Pagination is marked ended. The Pagination's list
 * is handed to the adapter and filled by getCommentList's success handler, which also advances the
 * page and stops both indicators; the error handler only stops the indicators.
 */
package com.synero.module.information.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.constant.InformationHostConstant;
import com.synero.module.information.http.InformationApi;
import com.synero.module.information.model.CommentRecieveBean;
import com.synero.module.information.viewholder.IFCommentRecieveViewHolder;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IFCommentRecieveFragment extends BaseFragment{

    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecyclerView;
    /**
     * Shared paging state: page is the page to request next, end stops load-more, and list backs
     * the adapter.
     */
    private Pagination<CommentRecieveBean> mPagination = new Pagination<>();
    /**
     * Read once in onCreate from preferences; an empty or missing value selects the request
     * without city parameters.
     */
    private String city_client_id;

    /**
     * Sets only an empty title argument.
     */
    public static IFCommentRecieveFragment newInstance() {
        IFCommentRecieveFragment fragment = new IFCommentRecieveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title","");
        fragment.setArguments(bundle);
        return fragment;
    }

    private LoadMoreRecycleAdapter<CommentRecieveBean> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up ptr_view, and initView must run before
        // viewRefresh, which uses ptr_view and mAdapter.
        setContentView(R.layout.if_comment_fragment);
        city_client_id = PreferenceUtil.getString(getContext(),"cityId");
        initView();
        viewRefresh();
    }

    private void initView() {
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        ptr_view.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty,null));
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        // The adapter is given mPagination.list, the same list the success handler clears and
        // appends to before calling notifyDataSetChanged.
        mAdapter = new LoadMoreRecycleAdapter<CommentRecieveBean>(R.layout.if_comment_recieve_item, IFCommentRecieveViewHolder.class, mPagination.list);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CommentRecieveBean>() {
            @Override
            public void onItemClick(EfficientAdapter<CommentRecieveBean> adapter, View view, CommentRecieveBean data, int position) {
                // Null rows are skipped instead of dispatched.
                if (data != null) {
                    Dispatcher.dispatch(data.getDispatch(), getContext());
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
        // viewLoadMore ignores this callback once the Pagination is ended.
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
    }

    /**
     * When city_client_id is set, the same id is passed for both city parameters.
     */
    private void getCommentList(int page) {
        // Without a stored city id the city-specific request parameters are omitted
        (TextUtils.isEmpty(city_client_id)
                ? RetrofitFactory.getRetrofitNormal(InformationHostConstant.Node_Host, InformationApi.class)
                        .getRecieveComment("" + page, "" + 20)
                : RetrofitFactory.getRetrofitNormal(InformationHostConstant.Node_Host, InformationApi.class)
                        .getRecieveComment("" + page, "" + 20,""+city_client_id,""+city_client_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<CommentRecieveBean>>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(MetaData<CommentRecieveBean> metaData) {
                        // Only page 1 replaces the list; later pages append, so a refresh must
                        // request page 1 for old rows to be cleared.
                        if (page == 1) {
                            mPagination.list.clear();
                        }

                        if (metaData.get_meta() != null) {
                            // Ends paging when the server's current page has reached its page
                            // count: current_page 3 with page_count 3 ends it after this page.
                            // With no meta the end flag is left as it was.
                            if (metaData.get_meta().current_page >= metaData.get_meta().page_count) {
                                mPagination.end();
                            }
                        }
                        if(metaData.getItems() != null) {
                            for (int i = 0; i < metaData.getItems().size(); i++) {
                                CommentRecieveBean item = metaData.getItems().get(i);
                                mPagination.add(item);
                            }
                        }if (mPagination.list.size() == 0) {
                            // The empty layout is set only when no rows exist after this response.
                            mAdapter.setEmptyView(R.layout.common_empty);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The page advances after every successful response, including page 1, so
                        // the next load-more asks for the following page.
                        mPagination.pageAdd();
                        // Both indicators are stopped because this handler serves refresh and
                        // load-more alike.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg ErrorMsg) {
                        super.onHandleError(ErrorMsg);
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        // The page is not advanced on error, so the next load-more asks for the
                        // same page again; rows already shown stay.
                        if (mPagination.list.size() == 0) {
                            mAdapter.setEmptyView(R.layout.common_empty);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void viewRefresh() {
        super.viewRefresh();
        ptr_view.setVisibility(View.VISIBLE);
        mPagination.reset();
        // The request uses whatever page reset leaves in mPagination.page.
        getCommentList(mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        // Once end is set, no request is made.
        if (!mPagination.end) {
            getCommentList(mPagination.page);
        }
    }
}
