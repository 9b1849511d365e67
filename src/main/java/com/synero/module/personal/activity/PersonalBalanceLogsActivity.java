/*
 * Shows the user's balance history as a pull-to-refresh list that loads in pages. The current
 * balance comes from the launching Intent's "balanceCount" extra. Pull-down calls viewRefresh,
 * which resets the shared Pagination, shows the loading footer and requests the page Pagination
 * points at. Reaching the last item calls viewLoadMore, which requests that page only while
 * Pagination is not marked ended. Each successful reply is appended to the list the adapter was
 * built over, and then the page counter is advanced.
 */
package com.synero.module.personal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synero.module.framework.bean.ListData;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.BalanceDetailBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.viewholder.BalanceLogViewHolder;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

public class PersonalBalanceLogsActivity extends BaseWiseActivity {

    private PullToRefreshRecycleView mRefreshListView;
    private RecyclerView mRecyclerView;
    private LoadMoreRecycleAdapter mAdapter;
    private HttpPersonalService service = new HttpPersonalService();
    /**
     * Shared by refresh, load-more and the reply callbacks: it holds the item list bound to the
     * adapter, the next page number and the end flag.
     */
    private Pagination<BalanceDetailBean> mPagination = new Pagination<>();

    private TextView cur_balance_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_logs_activity);
        setTitleView("余额明细");
        initView();
        viewRefresh();
    }

    private void initView() {
        mRefreshListView = (PullToRefreshRecycleView) findViewById(R.id.refreshListView);
        cur_balance_text = (TextView) findViewById(R.id.cur_balance_text);
        // 显示空页面
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null);
        mRefreshListView.setEmptyView(emptyView);
        mRecyclerView = mRefreshListView.getRefreshableView();
        // 列表管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 列表分割线
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1, R.color.White));
        initVerticalRecycleView(mRecyclerView);
        // 适配器
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_balance_log_item, BalanceLogViewHolder.class, mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
        // 下拉刷新
        mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
        // 上滑加载
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
    }

    private void setFoodView() {
        if (mAdapter != null) {
            mAdapter.setFootView(R.layout.common_more_footer);
        }
    }

    public void removeFooterView() {
        mAdapter.removeFootView();
    }

    @Override
    public void viewRefresh() {
        // The balance is re-read from the Intent on every refresh and never from the network
        // reply, so it stays the value passed in when the screen opened.
        setText(cur_balance_text, getIntent().getStringExtra("balanceCount"));
        mPagination.reset();
        // The footer is put back here because an earlier last-page reply may have removed it.
        setFoodView();
        getDataList(mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        if (!mPagination.end) {
            getDataList(mPagination.page);
        }
    }

    /**
     * page is captured when the request starts, so the first-page check below uses the page that
     * was asked for, not whatever the counter holds when the reply arrives.
     */
    private void getDataList(final int page) {
        service.getUserBalanceLog(TAG, page + "", new CallBack<ListData<BalanceDetailBean>>() {

            @Override
            public void onSuccess(ListData<BalanceDetailBean> response) {
                // 第一页
                if (page == 1) {
                    // Clearing only when the page-1 reply arrives keeps the old rows on screen
                    // during a pull-down refresh until new data replaces them.
                    mPagination.clear();
                }
                // Example: cur_page 3 with total_page 3 marks the list ended and drops the footer,
                // so later last-item events send no request.
                if (response.cur_page >= response.total_page) {
                    mPagination.end();
                    removeFooterView();
                }
                // A null list is skipped, but the counter is still advanced below.
                if (response.getList() != null) {
                    mPagination.addAll(response.getList());
                }
                mAdapter.notifyDataSetChanged();
                // The counter advances only on success; a failure leaves it unchanged, so the next
                // load-more asks for the same page again.
                mPagination.pageAdd();
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadingMoreComplete();
            }

            @Override
            public void onFailure(ErrorMsg err) {
                // Both indicators are stopped because one callback serves both refresh and
                // load-more.
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadingMoreComplete();
            }
        });
    }
}
