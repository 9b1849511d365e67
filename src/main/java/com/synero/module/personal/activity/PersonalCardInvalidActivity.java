/*
 * Lists the user's invalid cards (type "4") with pull-to-refresh and loading in pages, reusing the
 * card adapter and the same service call as the usable-cards list. Refresh resets the shared
 * Pagination and requests the page it points at, while load-more requests only while paging has
 * not ended. Each success formats the amounts, appends the cards, uses total_page to decide
 * whether more pages remain, and advances the counter. The single loading footer is removed once
 * paging ends or a request fails.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.adapter.CardCouponsAdapter;
import com.synero.module.personal.bean.CardBean;
import com.synero.module.personal.bean.CardListData;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;

/***
 * 失效卡券
 */
public class PersonalCardInvalidActivity extends BaseWiseActivity {

    private CardCouponsAdapter mAdapter;
    private Pagination<CardBean> mPagination = new Pagination<>();
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    /**
     * Created in onCreate before initView and the first request, both of which use it.
     */
    private HttpPersonalService service;
    private View mFootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_invalid_card_activity);
        setTitleView("已失效卡券");
        service = new HttpPersonalService();
        initView();
        getInvalidDiscount("4", mPagination.page);
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.my_card_list);
        mListView = mRefreshListView.getRefreshableView();
        //  去掉列表线
        mListView.setDividerHeight(0);
        mListView.setSelector(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.common_more_footer, null);
        // The loading footer is added only while the pagination is not marked ended.
        if (!mPagination.end) {
            mListView.addFooterView(mFootView);
        }
        // "4" tells the shared adapter these are invalid cards; the same value is sent as the
        // request's card type.
        mAdapter = new CardCouponsAdapter(getContext(), "4", mPagination.list);
        mListView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });

        // 加载更多
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When hosted inside a parent activity, key events go to that parent so it decides how
        // keys such as Back are handled; otherwise default handling applies.
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void viewRefresh() {
        // There is no invalid-cards entry on this screen, so refresh only resets paging and asks
        // again.
        mPagination.reset();
        getInvalidDiscount("4", mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        if (!mPagination.end) {
            getInvalidDiscount("4", mPagination.page);
        }
    }

    public void removeFooterView() {
        mListView.removeFooterView(mFootView);
    }

    /**
     * A loading dialog covers each request and is dismissed in both callbacks.
     */
    public void getInvalidDiscount(final String card_type, final int pageNum) {
        showDialog();
        service.getMyDiscount(TAG, pageNum, card_type, new CallBack<CardListData<CardBean>>() {

            @Override
            public void onSuccess(CardListData<CardBean> response) {
                dismissDialog();
                // 第一页
                if (mPagination.page == 1) {
                    mPagination.clear();
                }
                // 格式化金额
                for (int i = 0; i < response.getList().size(); i++) {
                    CardBean cardCouponsItem = response.getList().get(i);
                    // reduce_cost must be a numeric string; it is divided by 100 and stored back
                    // with two decimals, so "80" becomes "0.80".
                    String reduce_cost = new DecimalFormat("#0.00").format(Double.parseDouble(cardCouponsItem.reduce_cost) / 100);
                    cardCouponsItem.reduce_cost = reduce_cost;
                    mPagination.add(cardCouponsItem);
                }
                // 是否有数据
                if (response.total_page == 0) {
                    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.personal_empty_view, null);
                    mRefreshListView.setEmptyView(emptyView);
                    mPagination.end();
                    removeFooterView();
                } else {
                    // Example: with total_page 2, pageNum 1 leaves paging open, while pageNum 2
                    // ends it and removes the loading footer.
                    if (pageNum < response.total_page) {
                        // 是否还有更多
                    } else {
                        mPagination.end();
                        removeFooterView();
                    }
                }
                mAdapter.notifyDataSetChanged();
                mPagination.pageAdd();
                mRefreshListView.onLoadingMoreComplete();
                mRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(ErrorMsg err) {
                dismissDialog();
                mRefreshListView.onLoadingMoreComplete();
                mRefreshListView.onRefreshComplete();
                // On failure the loading footer goes and the server's message is shown. The
                // counter stays unchanged, so a later load-more retries the same page.
                removeFooterView();
                showToast(err.msg);
            }
        });
    }

}
