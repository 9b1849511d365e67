/*
 * Shows a vertical pull-to-refresh list of districts for the id pid taken from the fragment
 * arguments. onCreate reads the flags and pid, then builds the list, which at once calls
 * viewRefresh. Each refresh clears the shared pagination list and requests area data for pid. The
 * main-thread callback wraps each returned AreasBean in a CityItem, appends it, notifies the
 * adapter and ends the spinners. The response title is used only when isNeedTitle is true.
 */
package com.synero.module.citycenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.AreasBean;
import com.synero.module.citycenter.bean.AreasData;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.citycenter.http.CityCenterApi;
import com.synero.module.citycenter.viewholder.CityDistrictViewHolder;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.HostType;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CCDistrictFragment extends BaseFragment {

    private PullToRefreshRecycleView      dataRecycleView;
    private RecyclerView                  mRecylerView;
    private LoadMoreRecycleAdapter<CityItem>  moreRecycleAdapter;
    private Pagination<CityItem>              mPagination    = new Pagination<>();
    private boolean isNeedTitle = false;
    private boolean isShowback  = false;

    /**
     * Sent as the argument of getAreasData. It is null when the fragment came from the overload
     * without pid, because Bundle.getString returns null for a missing key.
     */
    private String pid;

    /**
     * Leaves pid out of the arguments, so pid stays null for every request.
     */
    public static CCDistrictFragment newInstance(boolean isNeedTitle, boolean isShowback) {
        CCDistrictFragment fragment = new CCDistrictFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedTitle", isNeedTitle);
        bundle.putBoolean("isShowback", isShowback);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Like the two-flag version, but it also stores pid, which getData sends on every refresh.
     */
    public static CCDistrictFragment newInstance(boolean isNeedTitle, boolean isShowback,String pid) {
        CCDistrictFragment fragment = new CCDistrictFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putBoolean("isNeedTitle", isNeedTitle);
        bundle.putBoolean("isShowback", isShowback);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citycenter_areas_fragment);
        // arguments must be read before initView(), which already requests data for pid
        if (getArguments() != null) {
            isNeedTitle  = getArguments().getBoolean("isNeedTitle");
            isShowback   = getArguments().getBoolean("isShowback");
            pid          = getArguments().getString("pid");
        }
        initView();
    }

    private void initView() {
        dataRecycleView = (PullToRefreshRecycleView) getContentView().findViewById(R.id.dataRecycleView);
        mRecylerView = dataRecycleView.getRefreshableView();
        // Rows use the district layout and CityDistrictViewHolder over mPagination.list, the list
        // that getData fills in place before notifying.
        moreRecycleAdapter = new LoadMoreRecycleAdapter<>(R.layout.citycenter_district_item, CityDistrictViewHolder.class,mPagination.list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerView.setLayoutManager(manager);
        mRecylerView.setAdapter(moreRecycleAdapter);

        // A pull gesture reloads the whole list; the viewRefresh call below makes the first load
        // once the view is built.
        dataRecycleView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override public void onRefresh() {
                viewRefresh();
            }
        });

        viewRefresh();
    }

    @Override  public void viewRefresh(){
        super.viewRefresh();
        // Resetting and clearing first keeps a refresh from appending a second copy of every
        // district to the old rows.
        mPagination.reset();
        mPagination.list.clear();
        getData();
    }

    @Override  public void viewLoadMore(){
        super.viewLoadMore();
    }

    private void getData() {
        // The request for pid runs on an io thread, and its result comes back on the main thread
        // because the callbacks update views.
        RetrofitFactory.getRetrofitProxy(HostType.TYPE_API,CityCenterApi.class,false).getAreasData(pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AreasData>(getContext()) {
                    @Override protected void onHandleSuccess(AreasData data) {
                        if (data != null) {
                            if (isNeedTitle) {
                                // The title comes from the response; the back image is visible
                                // only when isShowback is true, and otherwise it is GONE.
                                setTitleView(data.getMtitle()).getLeftImage().setVisibility(isShowback ? View.VISIBLE : View.GONE);
                            }

                            //数据填充
                            for (AreasBean bean : data.getItems()) {
                                CityItem item = new CityItem();
                                item.areasBean = bean;
                                mPagination.list.add(item);
                            }
                            // The refresh and load-more indicators are both ended, so neither
                            // stays visible once rows are shown.
                            moreRecycleAdapter.notifyDataSetChanged();
                            dataRecycleView.onRefreshComplete();
                            dataRecycleView.onLoadingMoreComplete();
                        }
                    }
                    // On failure the base handling runs, the message is toasted and the indicators
                    // stop; the list cleared by viewRefresh stays empty.
                    @Override protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        showToast(msg.msg);
                        dataRecycleView.onRefreshComplete();
                        dataRecycleView.onLoadingMoreComplete();
                    }
                });
    }
}
