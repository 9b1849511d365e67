/*
 * Shows a paged list of credit log entries for the type given through newInstance. The view is
 * inflated once, kept in a field and returned again when onCreateView runs another time, so its
 * listeners are set only once. onViewCreated starts a refresh, and both refresh and load-more go
 * through getDataList, which asks HttpPersonalService for one page. The callback updates
 * pagination, the empty view, the footer and the refresh indicators.
 */
package com.synero.module.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditLogBean;
import com.synero.module.personal.bean.CreditLogData;
import com.synero.module.personal.bean.CreditLogMonthBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.viewholder.CreditLogsViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

public class PersonalCreditLogsFragment extends BaseFragment
{

    private RecyclerView mRecyclerView;
    private PullToRefreshRecycleView mRefreshListView;
    private LoadMoreRecycleAdapter mAdapter;
    private HttpPersonalService service = new HttpPersonalService();
    private Pagination<CreditLogBean> mPagination = new Pagination<>();
    /**
     * Read from the arguments in onCreate with "" as the default; it stays null if the fragment
     * was created without arguments.
     */
    public String type;
    private BaseWiseActivity mActivity;
    private View view;

    public static PersonalCreditLogsFragment newInstance(String type)
    {
        PersonalCreditLogsFragment fragment = new PersonalCreditLogsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        if (getArguments() != null)
        {
            this.type = getArguments().getString("type", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // When the fragment's view is recreated, the cached view and adapter are reused and
        // nothing is rebuilt here.
        if (null == view)
        {
            view = LayoutInflater.from(getContext()).inflate(R.layout.personal_credit_logs_fragment, null);
            mRefreshListView = (PullToRefreshRecycleView) view.findViewById(R.id.refreshRecycleView);
            mRefreshListView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null));
            mRecyclerView = mRefreshListView.getRefreshableView();
            initVerticalRecycleView(mRecyclerView);
            mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_credit_logs_item, CreditLogsViewHolder.class, mPagination.list);
            mRecyclerView.setAdapter(mAdapter);


            mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    viewRefresh();
                }
            });
            mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener()
            {
                @Override
                public void onLastItemVisible()
                {
                    viewLoadMore();
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewRefresh();
    }

    private void setFoodView()
    {
        if (null != mAdapter)
        {
            mAdapter.setFootView(R.layout.common_more_footer);
        }
    }

    /**
     * Has no null check, so it relies on mAdapter having been built in onCreateView first.
     */
    public void removeFooterView()
    {
        mAdapter.removeFootView();
    }

    @Override
    public void viewRefresh()
    {
        // Pagination is reset but the list is not cleared here. Old rows stay visible until page 1
        // arrives, and they also stay after a failed refresh.
        mPagination.reset();
        setFoodView();
        getDataList(mPagination.page);
    }

    @Override
    public void viewLoadMore()
    {
        if (!mPagination.end)
        {
            getDataList(mPagination.page);
        }
    }


    /**
     * page is final so the callback compares against the page that was requested, not
     * mPagination.page, which pageAdd changes on success.
     */
    private void getDataList(final int page)
    {
        service.getCreditLog(TAG, type, page + "", new CallBack<CreditLogData<CreditLogBean, CreditLogMonthBean>>()
        {
            @Override
            public void onSuccess(CreditLogData<CreditLogBean, CreditLogMonthBean> pojo)
            {
                if (page == 1)
                {
                    mPagination.clear();
                }
                // With total_page 2, the response for cur_page 2 sets end, so viewLoadMore stops
                // requesting.
                if (pojo.cur_page >= pojo.total_page)
                {
                    mPagination.end();
                }
                if (pojo.getList_data() != null)
                {
                    mPagination.addAll(pojo.getList_data());
                }

                // The list size is checked after appending, so the empty view appears only when
                // nothing at all has been loaded.
                if (mPagination.list.size() == 0)
                {
                    mAdapter.setEmptyView(R.layout.common_empty);
                }
                mAdapter.notifyDataSetChanged();
                // The page advances only on success, so after a failure the same page is requested
                // again on the next load-more.
                mPagination.pageAdd();
                removeFooterView();
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadingMoreComplete();
            }

            @Override
            public void onFailure(ErrorMsg msg)
            {
                removeFooterView();
                // On failure the empty view is set only if no rows are shown; rows that are
                // already loaded stay.
                if (mPagination.list.size() == 0)
                {
                    mAdapter.setEmptyView(R.layout.common_empty);
                    mAdapter.notifyDataSetChanged();
                }
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadingMoreComplete();
            }
        });

    }

}
