/*
 * Lists the user's credit-mall exchange orders page by page in a pull-to-refresh list, next to an
 * intro note fetched separately. onCreate binds the list, then viewRefresh starts the first page
 * fetch and getHttpSetting loads the note independently. mPagination carries the page number sent
 * to the server, an end flag and the list of items given to the adapter. Pulling down resets and
 * clears it before refetching, reaching the last row loads the next page unless the end is set,
 * and tapping a row opens the order detail for that row's id.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditMallNoteBean;
import com.synero.module.personal.bean.CreditMallOrdersBean;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.viewholder.CreditMallOrderViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PersonalCreditMallOrderActivity extends BaseWiseActivity {

    /**
     * Holds the page counter for requests, the end flag checked before loading more, and the item
     * list handed to the adapter and read by row clicks.
     */
    private Pagination<CreditMallOrdersBean> mPagination = new Pagination<>();

    private TextView tv_huodongshuoming;

    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecyclerView;
    private LoadMoreRecycleAdapter<CreditMallOrdersBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_creditmall_orders);
        setTitleView("兑换记录");
        /** 初始化 */
        initView();
        /** 获取数据 */
        viewRefresh();
        /** 获取活动说明 */
        getHttpSetting();
    }

    private void initView() {
        tv_huodongshuoming = (TextView) findViewById(R.id.tv_huodongshuoming);

        ptr_view = (PullToRefreshRecycleView) findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        // The adapter is built on mPagination.list; after each page the code adds to that list and
        // calls notifyDataSetChanged.
        mAdapter = new LoadMoreRecycleAdapter<CreditMallOrdersBean>(
                R.layout.personal_creditmall_orders_item, CreditMallOrderViewHolder.class, mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            public void onRefresh() {
                viewRefresh();
            }
        });
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
        // 点击行
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CreditMallOrdersBean>() {
            @Override
            public void onItemClick(EfficientAdapter<CreditMallOrdersBean> adapter, View view, CreditMallOrdersBean item, int position) {
                Intent intent = new Intent(getActivity(), PersonalCreditMallOrderDetailActivity.class);
                // The id is read from the pagination list at the clicked position, the same list
                // the adapter was given.
                intent.putExtra("order_id", mPagination.list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void viewRefresh() {
        // The base refresh runs first; the page counter and list are then reset and cleared before
        // the request.
        super.viewRefresh();
        mPagination.reset();
        mPagination.clear();
        getHttpOrders();
    }

    @Override
    public void viewLoadMore() {
        super.viewLoadMore();
        // Once the last page has set the end flag, reaching the last row sends nothing more.
        if (!mPagination.end) getHttpOrders();
    }

    private void getHttpOrders() {
        showDialog();
        RetrofitFactory
                .getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .getCreditMallOrders(mPagination.page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<CreditMallOrdersBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<CreditMallOrdersBean> result) {
                        dismissDialog();
                        // A first-page response clears the list again before adding, so a refresh
                        // result replaces the rows on screen.
                        if (mPagination.page == 1) mPagination.clear();
                        // The end flag is set when the server's current page reaches its page
                        // count; e.g. with page_count 3, the response for page 3 sets it, and an
                        // empty result with page_count 0 also does.
                        if (result.get_meta().current_page >= result.get_meta().page_count) {
                            mPagination.end();
                        }
                        // A null or empty item list adds nothing, but the page counter still
                        // advances below.
                        if (result.getItems() != null && result.getItems().size() > 0) {
                            mPagination.addAll(result.getItems());
                        }
                        mAdapter.notifyDataSetChanged();
                        // The page advances only after a successful response, so after a failed
                        // request the next load asks for the same page again.
                        mPagination.pageAdd();
                        ptr_view.onLoadingMoreComplete();
                        ptr_view.onRefreshComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        dismissDialog();
                        // Both indicators are stopped on success and on error, so neither the
                        // refresh nor the load-more spinner is left running.
                        ptr_view.onLoadingMoreComplete();
                        ptr_view.onRefreshComplete();
                    }
                });
    }

    /**
     * Runs without a loading dialog and apart from the order requests; on failure the note text is
     * left as it was.
     */
    private void getHttpSetting() {
        RetrofitFactory
                .getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .getCreditMallSettingNote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditMallNoteBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(CreditMallNoteBean data) {
                        tv_huodongshuoming.setText(data.getJieshao_note());
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                    }
                });
    }

    /**
     * 设置Recycleview为垂直布局
     */
    protected LinearLayoutManager initVerticalRecycleView(RecyclerView recyclerView) {

        // Sets a vertical linear layout on the given list and returns the manager for callers that
        // want it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        return mLayoutManager;
    }
}
