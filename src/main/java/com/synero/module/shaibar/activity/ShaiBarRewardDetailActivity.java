/*
 * Shows a paged list of reward entries for the "id" passed in the intent, with pull-to-refresh and
 * load-more when the last item becomes visible. Both paths call getData, which requests the
 * pagination's current page with 20 items per page, does the work on an io thread and handles the
 * result on the main thread. On success, a first page replaces the list, any other page appends,
 * the page counter moves forward, and the end flag is set once the last page arrives. The adapter
 * holds mPagination.list itself, so the list is always changed in place.
 */
package com.synero.module.shaibar.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.RewardPersonBean;
import com.synero.module.shaibar.constant.ShaiBarConstant;
import com.synero.module.shaibar.http.ShaiBarApi;
import com.synero.module.shaibar.viewholder.ShaiBarRewardDetailViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShaiBarRewardDetailActivity extends BaseWiseActivity {

    private ImageView common_title_left_img;
    private PullToRefreshRecycleView rewardDetailRecycleView;
    private RecyclerView mRecyclerView;
    private Pagination<RewardPersonBean> mPagination = new Pagination<>();
    private LoadMoreRecycleAdapter<RewardPersonBean> moreRecycleAdapter;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shaibar_reward_detail_activity);

        id = getIntent().getStringExtra("id");

        initView();
    }

    private void initView() {
        common_title_left_img = (ImageView) findViewById(R.id.common_title_left_img);
        common_title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rewardDetailRecycleView = (PullToRefreshRecycleView) findViewById(R.id.rewardDetailRecycleView);

        mRecyclerView = rewardDetailRecycleView.getRefreshableView();
        // Shares the pagination's list object, so clear and addAll below show up after
        // notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
        moreRecycleAdapter = new LoadMoreRecycleAdapter<RewardPersonBean>(R.layout.shaibar_reward_detail_item,
                ShaiBarRewardDetailViewHolder.class,
                mPagination.list);
        initVerticalRecycleView(mRecyclerView);
        mRecyclerView.setAdapter(moreRecycleAdapter);

        rewardDetailRecycleView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });

        rewardDetailRecycleView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });

        // First load, run through the same refresh path as a pull gesture.
        viewRefresh();
    }

    @Override
    public void viewRefresh() {
        super.viewRefresh();
        // Pagination state is reset before the request, so a refresh does not carry on from the
        // page an earlier load-more reached.
        mPagination.reset();
        getData(id);
    }

    @Override
    public void viewLoadMore() {
        super.viewLoadMore();
        // Once the last page has loaded, no further requests are made until a refresh resets the
        // state.
        if(!mPagination.end){
            getData(id);
        }
    }

    private void getData(String moduleId){
        showDialog();
        // The page number is sent as a decimal string of the pagination's current page, and the
        // page size is fixed at "20".
        RetrofitFactory.getRetrofitProxy(ShaiBarConstant.SHAIBAR_CREDIT_HOST, ShaiBarApi.class, false)
                .getRewardList("41300",moduleId,mPagination.page + "","20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<RewardPersonBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<RewardPersonBean> data) {
                        dismissDialog();
                        // A null body stops here, before the list or the page counter changes.
                        if (data == null) return;

                        // The old items are cleared only when the first page arrives, so they stay
                        // on screen until the refresh returns.
                        if (mPagination.page == 1) {
                            mPagination.list.clear();
                        }

                        // Example: with current_page 3 and page_count 3 the list is marked ended,
                        // and later load-more calls are skipped.
                        if (data.get_meta().current_page >= data.get_meta().page_count) {
                            mPagination.end();
                        }

                        if (data.getItems() != null) {
                            mPagination.list.addAll(data.getItems());
                        }
                        moreRecycleAdapter.notifyDataSetChanged();
                        // Moves forward only on success; after page 1 loads, the next load-more
                        // asks for page 2.
                        mPagination.pageAdd();

                        // Both indicators are completed whichever gesture started the request.
                        rewardDetailRecycleView.onLoadingMoreComplete();
                        rewardDetailRecycleView.onRefreshComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        // The page counter is left as it is, so the next load-more asks for the
                        // same page again.
                        super.onHandleError(msg);
                        dismissDialog();
                        rewardDetailRecycleView.onLoadingMoreComplete();
                        rewardDetailRecycleView.onRefreshComplete();
                    }
                });
    }
}
