/*
 * Shows a pull-to-refresh, paged list of credit log entries for the type passed in the arguments,
 * fetched through PersonalApi.getCreditDetail. View creation and pull-to-refresh call viewRefresh,
 * which resets the shared Pagination, shows a loading footer and requests its current page.
 * Reaching the last item calls viewLoadMore, which requests the next page until Pagination is
 * marked ended. Each successful response gives every entry a month header, blanks that header when
 * an entry already in the list carries the same month, appends the entry to the list the adapter
 * renders, and then advances the page. Success and error both remove the footer and end the
 * refresh and load-more indicators.
 */
package com.synero.module.personal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditLogBean;
import com.synero.module.personal.bean.CreditLogData;
import com.synero.module.personal.bean.CreditLogMonthBean;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.viewholder.ScoreLogsViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalScoreLogsFragment extends BaseFragment{
    private PullToRefreshRecycleView ptr_view;
    private LoadMoreRecycleAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Holds the loaded entries, the page to request next and the end flag. Its list is handed to
     * the adapter in onCreateView, and entries are added to it before each notifyDataSetChanged.
     */
    private Pagination<CreditLogBean> mPagination = new Pagination<>();
    private BaseWiseActivity mActivity;
    /**
     * Root view kept after the first inflation, so a later onCreateView returns the same
     * hierarchy, with its adapter and listeners, instead of building a new one.
     */
    private View view;

    /**
     * Stores the credit log type under the "type" argument key, which onCreate reads back; because
     * it is passed as fragment arguments, it survives fragment recreation.
     */
    public static PersonalScoreLogsFragment newInstance(String type ){
        PersonalScoreLogsFragment fragment = new PersonalScoreLogsFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sent as the first parameter of every getCreditDetail call. It stays null if no arguments
     * were set and becomes an empty string when the arguments lack the key.
     */
    public String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null){
            view = LayoutInflater.from(getContext()).inflate(R.layout.personal_score_logs_fragment,null);
            ptr_view = (PullToRefreshRecycleView) view.findViewById(R.id.ptr_view);
            ptr_view.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null));
            mRecyclerView = ptr_view.getRefreshableView();
            initVerticalRecycleView(mRecyclerView);
            mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_score_logs_item, ScoreLogsViewHolder.class, mPagination.list);
            mRecyclerView.setAdapter(mAdapter );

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

        }
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the cached view is returned again, so the
        // list is requested from the start each time the view is attached.
        viewRefresh();
    }

    private void setFoodView(){
        if (mAdapter != null){
            mAdapter.setFootView(R.layout.common_more_footer);
        }
    }

    public void removeFooterView(){
        mAdapter.removeFootView();
    }

    @Override
    public void viewRefresh() {
        // Paging is reset before the footer is shown and the request is sent; the list itself is
        // replaced only in onHandleSuccess, when the response is for page 1.
        mPagination.reset();
        setFoodView();
        getDataList(mPagination.page);
    }

    @Override
    public void viewLoadMore() {
        // Once a response reports the last page, further last-item callbacks send nothing until
        // viewRefresh resets paging.
        if (!mPagination.end) {
            getDataList(mPagination.page);
        }
    }

    /**
     * The page is captured as a final parameter so the callback knows which page this response
     * belongs to, even after mPagination.page has moved on.
     */
    private void getDataList(final int page){
        RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Personal_Host, PersonalApi.class)
                .getCreditDetail(type,page+ "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditLogData<CreditLogBean, CreditLogMonthBean>>(getContext()){

                    @Override
                    protected void onHandleSuccess(CreditLogData<CreditLogBean, CreditLogMonthBean> creditLogBeanCreditLogDate) {
                        // Clearing when the first page's response arrives replaces the list rather
                        // than appending to it.
                        if (page == 1){
                            mPagination.clear();
                        }
                        // For example, cur_page 3 with total_page 3 marks the end. A response with
                        // total_page 0 also ends paging, since any cur_page of 0 or more passes.
                        if (creditLogBeanCreditLogDate.cur_page >= creditLogBeanCreditLogDate.total_page){
                            mPagination.end();
                        }

                        if (creditLogBeanCreditLogDate.getList_data() != null){
                            for (CreditLogBean line : creditLogBeanCreditLogDate.getList_data()) {
                                String datetime = "" ;
                                // Entries whose create_at contains the current yyyy-MM string get
                                // the fixed current-month label as their header instead of a date.
                                if (line.getCreate_at().contains(getYearMonth())){
                                    datetime = "本月";
                                    line.getTimeBean().setMonth(datetime);
                                }else {
                                    datetime = line.getCreate_at();
                                    // Both branches keep the first seven characters of create_at,
                                    // so outside the current month the header is that prefix
                                    // whether or not the year matches.
                                    if (line.getCreate_at().contains(getYear())){
                                        datetime =  datetime.substring(0,7);
                                    }else {
                                        datetime =  datetime.substring(0,7);
                                    }
                                    line.getTimeBean().setMonth(datetime);
                                }
                                // Only the first entry of each month keeps the month header
                                for (CreditLogBean item : mPagination.list) {
                                    if (datetime.equals(item.getTimeBean().getMonth())){
                                        line.getTimeBean().setMonth("");
                                    }
                                }
                                mPagination.add(line);
                            }
                        }
                        // The adapter switches to its empty layout only when nothing at all has
                        // been loaded.
                        if (mPagination.list.size()==0){
                            mAdapter.setEmptyView(R.layout.common_empty);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The page advances only after a success, so after an error the next
                        // load-more retries the same page.
                        mPagination.pageAdd();
                        removeFooterView();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        // Paging and the end flag stay unchanged; the adapter is notified only
                        // when it switches to the empty layout.
                        removeFooterView();
                        if (mPagination.list.size()==0){
                            mAdapter.setEmptyView(R.layout.common_empty);
                            mAdapter.notifyDataSetChanged();
                        }
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }
                });
    }

    /**
     * Formats the current time in the device's default time zone. It is called again for each
     * entry in the response loop.
     */
    public static String getYearMonth(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");

        Date date= new Date(System.currentTimeMillis());

        return simpleDateFormat.format(date);
    }
    /**
     * Its result decides between two branches that cut the same prefix, so it does not change the
     * header.
     */
    public static String getYear(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        Date date= new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }
}
