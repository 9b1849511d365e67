/*
 * Lists the user's usable cards (type "1") in a pull-to-refresh ListView that loads in pages, and
 * opens a detail screen for a tapped card. Two footers are managed: a loading footer while pages
 * remain, and an entry leading to the invalid-cards screen that appears after the final page.
 * getMyDiscount's success callback decides which footer is present, from total_page and the
 * requested page. Refresh and load-more share one Pagination, whose counter is advanced only after
 * a successful reply.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class PersonalCardActivity extends BaseWiseActivity {

    private CardCouponsAdapter mAdapter;
    private Pagination<CardBean> mPagination = new Pagination<>();
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private HttpPersonalService service = new HttpPersonalService();
    /**
     * mFootView is the loading indicator shown while pages remain; mMoreView links to the invalid
     * cards and is shown after the last page.
     */
    private View mFootView, mMoreView;
    private LinearLayout ll_see_card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_card_activity);
        setTitleView("卡券包");
        initView();
        getMyDiscount("1", mPagination.page);
    }

    private void initView() {
        // 查看失效卡券入口
        mMoreView = LayoutInflater.from(getContext()).inflate(R.layout.card_more_view, null);
        ll_see_card = (LinearLayout) mMoreView.findViewById(R.id.ll_see_card);
        ll_see_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PersonalCardInvalidActivity.class));
            }

        });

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
        // "1" tells the shared adapter these are usable cards; the same value is sent as the
        // request's card type.
        mAdapter = new CardCouponsAdapter(getContext(), "1", mPagination.list);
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
        // 跳转到详情页
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer rows also reach this listener; their item is not a CardBean, so the check
                // ignores taps on them.
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof CardBean)) {
                    return;
                }
                CardBean cardCouponsItem = (CardBean) item;
                // Only the card id is passed; the detail screen loads everything else itself.
                startActivity(new Intent(getContext(), PersonalCardDetailActivity.class).putExtra("item_id", cardCouponsItem.id));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this activity is hosted inside a parent activity, key events go to the parent so it
        // decides how keys such as Back are handled; otherwise default handling applies.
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
        mPagination.reset();
        // The invalid-cards entry is removed first, so when a refresh reaches the last page again
        // it is added once, not twice.
        removeMoreView();
        getMyDiscount("1", mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        if (!mPagination.end) {
            getMyDiscount("1", mPagination.page);
        }
    }

    /**
     * 去除底部 加载更多
     */
    public void removeFooterView() {
        mListView.removeFooterView(mFootView);
    }

    /**
     * 去除底部 查看失效入口
     */
    public void removeMoreView() {
        mListView.removeFooterView(mMoreView);
    }

    /**
     * 添加底部 查看失效入口
     */
    public void addMoreView() {
        mListView.addFooterView(mMoreView);
    }

    /**
     * card_type "1" selects usable cards; the invalid-cards screen calls the same service with
     * "4". A loading dialog covers each request and is dismissed in both callbacks.
     */
    public void getMyDiscount(final String card_type, final int pageNum) {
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
                    // reduce_cost must be a numeric string. It is divided by 100 and rewritten in
                    // place with two decimals, so the adapter shows the formatted text: "1250"
                    // becomes "12.50" and "5" becomes "0.05".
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
                    // Example with total_page 3: pageNum 1 or 2 leaves paging open, while pageNum
                    // 3 ends it and swaps the loading footer for the invalid-cards entry.
                    if (pageNum < response.total_page) {
                        // 是否还有更多
                    } else {
                        mPagination.end();
                        removeFooterView();
                        addMoreView();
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
                // On failure the loading footer is removed and the server's message is shown. The
                // counter is not advanced, so a later load-more retries the same page.
                removeFooterView();
                showToast(err.msg);
            }
        });
    }
}
