/*
 * Shows a dialog with a pull-to-refresh list of reviews for one room id, loaded from the
 * MasterShow API at 15 items per request. A pull-to-refresh calls viewRefresh, which resets the
 * shared Pagination and requests its current page. When the last row becomes visible, viewLoadMore
 * requests the next page unless the end flag is set. Each successful response adds its items to
 * mPagination.list, the list given to the adapter when it is built, and then notifies the adapter.
 * The last clicked id is kept in select_ID so that its check mark is restored when pages are
 * reloaded.
 */
package com.synero.module.mastershow.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.mastershow.R;
import com.synero.module.mastershow.api.MasterShowApi;
import com.synero.module.mastershow.bean.ReviewBean;
import com.synero.module.mastershow.constant.MasterShowHostConstant;
import com.synero.module.mastershow.viewholder.MasterShowReviewViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReviewDialog extends Dialog {

    private Context        mContext;
    private View           root;
    private LoadMoreRecycleAdapter<ReviewBean> mAdapter;
    /**
     * Holds the page counter, the end flag and the item list. The response handler fills this list
     * in place and never hands the adapter a new one.
     */
    private Pagination<ReviewBean>  mPagination = new Pagination<>();
    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecylerView;
    private TextView tv_title;
    private String room_id;
    /**
     * Id of the last clicked item, or null before any click. getReviewData compares each loaded
     * item against it, so with null every loaded item is unchecked.
     */
    private String select_ID;

    /**
     * The whole view is built here, so the dialog has content before show(). No data is requested
     * until viewRefresh or viewLoadMore is called.
     */
    public ReviewDialog(@NonNull Context context, String id) {
        super(context, R.style.ReviewDialog);
        this.mContext = context;
        this.room_id = id;
        init(mContext);
    }

    private void init(Context context){
        // The layout is inflated with a null parent, so the inflater does not apply the layout
        // params of the root XML element. setContentView then attaches the view to the dialog.
        root = LayoutInflater.from(context).inflate(R.layout.mastershow_review_dialog_layout, null);
        tv_title = (TextView)root.findViewById(R.id.tv_title);
        initRecyclerView(root);
        setContentView(root);
    }

    private void initRecyclerView(View view){
        ptr_view = (PullToRefreshRecycleView) view.findViewById(R.id.ptr_view);
        mRecylerView = ptr_view.getRefreshableView();
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.mastershow_review_room_item, MasterShowReviewViewHolder.class, mPagination.list);
        LinearLayoutManager layoutManger = new LinearLayoutManager(getContext());
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerView.setLayoutManager(layoutManger);
        mRecylerView.setAdapter(mAdapter);
        // Load-more requests are gated by the end flag in viewLoadMore, so this may fire
        // repeatedly without issuing requests after the last page.
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<ReviewBean>() {
            @Override
            public void onItemClick(EfficientAdapter<ReviewBean> adapter, View v, ReviewBean item, int position) {
                // Only an unchecked item reacts to a click: it records the id, checks the item and
                // calls the listener. Clicking an already checked item does nothing.
                // setOnViewItemClickListener must be called before the first click, because the
                // listener is invoked directly.
                if(!item.isCheck()){
                    select_ID = item.getId();
                    item.setCheck(true);
                    onViewItemClickListener.onViewItemListener(item,position);
                }

            }

        });
    }

    /**
     * The request sends mPagination.page. The page argument only decides whether the list is
     * cleared first. Work runs on the io scheduler and results arrive on the main thread, so the
     * handlers can update views directly.
     */
    private void getReviewData(final int page) {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .getRoomReview(""+mPagination.page,"15",""+room_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<MetaData<ReviewBean>>(mContext) {
                    @Override
                    protected void onHandleSuccess(MetaData<ReviewBean> room) {
                        // When page is 1, the old items are removed so that the response replaces
                        // them. Any other page appends to the list.
                        if(page == 1){
                            mPagination.list.clear();
                        }
                        // For example, current_page 3 with page_count 3 calls end(). After that,
                        // viewLoadMore makes no further request until a refresh resets the
                        // pagination.
                        if(room.get_meta().current_page >= room.get_meta().page_count){
                            mPagination.end();
                        }
                        if(room.getItems() != null){
                            for(int i =0; i < room.getItems().size(); i ++){
                                // Only the item whose id equals select_ID is checked, so a
                                // selection made earlier stays marked after a refresh.
                                if(room.getItems().get(i).getId().equals(select_ID)){
                                    room.getItems().get(i).setCheck(true);
                                }else {
                                    room.getItems().get(i).setCheck(false);
                                }
                                mPagination.add(room.getItems().get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The page advances only after a successful response, so after an error
                        // the next load-more retries the same page.
                        mPagination.pageAdd();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        // Both the refresh indicator and the load-more indicator are stopped, on
                        // success and on error alike, because either gesture may have started this
                        // request.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    public void viewRefresh() {
        mPagination.reset();
        getReviewData(mPagination.page);
    }

    public void viewLoadMore() {
        if(!mPagination.end){
            getReviewData(mPagination.page);
        }
    }

    public interface OnViewItemClickListener {
        void onViewItemListener(ReviewBean bean, int position);
    }

    private OnViewItemClickListener onViewItemClickListener;
    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener){
        this.onViewItemClickListener = onViewItemClickListener;
    }
}
