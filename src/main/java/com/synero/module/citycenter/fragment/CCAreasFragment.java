/*
 * Shows a vertical pull-to-refresh list of areas fetched with the fixed argument "5". Creation
 * inflates the layout and builds the list, which at once triggers viewRefresh. Each refresh clears
 * the shared pagination list and calls getData. Its main-thread callback wraps each returned
 * AreasBean in a CityItem, appends it, notifies the adapter and ends the spinners. The title bar
 * and its back button follow the two flags passed through newInstance.
 */
package com.synero.module.citycenter.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synero.module.citycenter.R;
import com.synero.module.citycenter.bean.AreasBean;
import com.synero.module.citycenter.bean.AreasData;
import com.synero.module.citycenter.bean.CityItem;
import com.synero.module.citycenter.http.CityCenterApi;
import com.synero.module.citycenter.viewholder.CityAreasViewHolder;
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

public class CCAreasFragment extends BaseFragment {

    private PullToRefreshRecycleView      dataRecycleView;
    private RecyclerView                  mRecylerView;
    private LoadMoreRecycleAdapter<CityItem>  moreRecycleAdapter;
    /**
     * Its list is handed to the adapter, and every change is made to that same list followed by an
     * adapter notification.
     */
    private Pagination<CityItem>              mPagination    = new Pagination<>();
    private boolean isNeedTitle = false;
    private boolean isShowback  = false;

    /**
     * Fragment arguments survive re-creation of the fragment by Android, so onCreate can read both
     * flags back.
     */
    public static CCAreasFragment newInstance(boolean isNeedTitle, boolean isShowback) {
        CCAreasFragment fragment = new CCAreasFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedTitle", isNeedTitle);
        bundle.putBoolean("isShowback", isShowback);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citycenter_areas_fragment);
        initView();
        // Reading the flags after initView() still works: they are used only in the response
        // callback, which runs on a later main-thread turn after the io-thread request.
        if (getArguments() != null) {
            isNeedTitle  = getArguments().getBoolean("isNeedTitle");
            isShowback   = getArguments().getBoolean("isShowback");
        }
    }

    private void initView() {
        dataRecycleView = (PullToRefreshRecycleView) getContentView().findViewById(R.id.dataRecycleView);
        mRecylerView = dataRecycleView.getRefreshableView();
        // Rows use CityAreasViewHolder over mPagination.list; getData fills that list and then
        // only notifies, so this must stay the list that is mutated.
        moreRecycleAdapter = new LoadMoreRecycleAdapter<>(R.layout.citycenter_areas_item, CityAreasViewHolder.class,mPagination.list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerView.setBackgroundColor(Color.WHITE);
        mRecylerView.setLayoutManager(manager);
        mRecylerView.setAdapter(moreRecycleAdapter);

        // A pull gesture reloads the whole list; the viewRefresh call below makes the first load
        // as soon as the view is built.
        dataRecycleView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override public void onRefresh() {
                viewRefresh();
            }
        });

        viewRefresh();
    }

    @Override  public void viewRefresh(){
        super.viewRefresh();
        // Clearing before the fetch keeps a refresh from appending a second copy of every area.
        mPagination.reset();
        mPagination.list.clear();
        getData();
    }

    @Override  public void viewLoadMore(){
        super.viewLoadMore();
    }

    private void getData() {
        // The request runs on an io thread and the result is delivered on the main thread, because
        // the callbacks touch views and the adapter.
        RetrofitFactory.getRetrofitProxy(HostType.TYPE_API,CityCenterApi.class,false).getAreasData("5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AreasData>(getContext()) {
                    @Override protected void onHandleSuccess(AreasData data) {
                        if (data != null) {
                            if (isNeedTitle) {
                                // setTitleView returns the title bar; its left image is shown only
                                // when isShowback is true, and otherwise it is GONE.
                                setTitleView(data.getMtitle()).getLeftImage().setVisibility(isShowback ? View.VISIBLE : View.GONE);
                            }
                            //数据填充
                            for (AreasBean bean : data.getItems()) {
                                CityItem item = new CityItem();
                                item.areasBean = bean;

                                mPagination.list.add(item);
                            }
                            // Both the pull-to-refresh and load-more indicators are ended, so
                            // neither stays visible after the response.
                            moreRecycleAdapter.notifyDataSetChanged();
                            dataRecycleView.onRefreshComplete();
                            dataRecycleView.onLoadingMoreComplete();
                        }
                    }
                    // On failure the base handling runs, the server message is toasted and the
                    // indicators stop; rows cleared by viewRefresh stay empty.
                    @Override protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        showToast(msg.msg);
                        dataRecycleView.onRefreshComplete();
                        dataRecycleView.onLoadingMoreComplete();
                    }
                });
    }
}
