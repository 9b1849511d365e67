/*
 * Lists the user's collected videos for the configured city in a paged pull-to-refresh list, and
 * lets outside code switch the list into a selection mode and delete the checked items. The
 * adapter, refresh view, activity and Pagination are static, which lets the static methods
 * showCanCheck, showCanCheckAll, showNoCheck and deleteHttpData reach them without an instance;
 * each new instance overwrites them. Paging runs through getHttpData, which requests the current
 * page, appends the items and advances the page until the server reports the last one.
 * showCanCheck turns off refresh and load-more and makes taps toggle the checked flag, while
 * showNoCheck clears both flags and restores them.
 */
package com.synero.module.personal.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CollectVideoBean;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.viewholder.PersonalCollectVideoViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VideoCollectFragment extends BaseFragment {
    private static PullToRefreshRecycleView ptr_view;
    private static LoadMoreRecycleAdapter<CollectVideoBean> mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Static and never cleared in onDestroy, so loaded items and the page counter outlive the
     * fragment until the next viewRefresh.
     */
    private static Pagination<CollectVideoBean> mPagination = new Pagination<>();
    private static BaseWiseActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseWiseActivity) getActivity();
        setContentView(R.layout.personal_collect_fragment);
        initFragmentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static references only if no newer instance has replaced mActivity, so
        // destroying an old fragment does not detach a live one. Afterwards the null mAdapter
        // makes pending network callbacks and the selection methods return early.
        if (mActivity == getActivity()) {
            mActivity = null;
            mAdapter = null;
            ptr_view = null;
        }
    }

    private void initFragmentView() {
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_collect_item, PersonalCollectVideoViewHolder.class, mPagination.list);

        mRecyclerView.setAdapter(mAdapter );
        // Starts the first load before the click and scroll listeners are attached. The response
        // is delivered on the main thread after this method finishes, so the listeners are in
        // place by then.
        viewRefresh();
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CollectVideoBean>() {
            @Override
            public void onItemClick(EfficientAdapter<CollectVideoBean> adapter, View view, CollectVideoBean dataBean, final int position) {
                // A tap in normal mode opens the video's detail route built from its id.
                // showCanCheck and showNoCheck replace this listener.
                Dispatcher.dispatch("native://dianbo/?act=detail&id=" + dataBean.getId());
            }
        });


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

    @Override
    public void viewRefresh() {
        super.viewRefresh();
        // A refresh empties the list immediately, before the new first page arrives.
        mPagination.clear();
        mPagination.reset();
        getHttpData();
    }

    @Override
    public void viewLoadMore() {
        super.viewLoadMore();
        // Calls getHttpData even after the last page; the end check inside it makes that call do
        // nothing.
        getHttpData();
    }
    /**
     * Static so the load-more listener installed by showNoCheck can call it. It reads the page and
     * end flag from the shared Pagination rather than taking arguments.
     */
    private static void getHttpData() {

        if (mPagination.end){
            return;
        }
        RetrofitFactory.getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .getVodCollectData(AppCenter.INSTANCE.appConfig().getCityId(), mPagination.page + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<CollectVideoBean>>(mActivity) {
                    @Override
                    protected void onHandleSuccess(MetaData<CollectVideoBean> collectDataBeanMetaData) {
                        // A response that arrives after onDestroy cleared the static references is
                        // dropped without touching paging.
                        if (mAdapter == null) return;

                        // For example, current_page 2 with page_count 2 marks the end, so later
                        // calls return at the end check.
                        if (collectDataBeanMetaData.get_meta().current_page >= collectDataBeanMetaData.get_meta().page_count){
                            mPagination.end();
                        }
                        if (collectDataBeanMetaData.getItems() != null){
                            mPagination.list.addAll(collectDataBeanMetaData.getItems());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Advances only on success; an error leaves the page as it is, so the next
                        // load retries it.
                        mPagination.pageAdd();
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                        if (mAdapter == null) return;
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

    /**
     * 进入选择模式：条目可勾选，禁用刷新与加载更多
     */
    public static void showCanCheck(){
        if (mAdapter == null) return;
        for (CollectVideoBean line : mPagination.list) {
            // Sets only the selection flag; isCheck keeps whatever value it had.
            line.checkStat = true;
        }
        mAdapter.notifyDataSetChanged();
        ptr_view.setPullToRefreshEnabled(false);
        // An empty listener replaces load-more, so scrolling to the bottom fetches nothing while
        // items are being selected.
        ptr_view.setOnLastItemVisibleListener( new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CollectVideoBean>() {
            @Override
            public void onItemClick(EfficientAdapter<CollectVideoBean> adapter, View view, CollectVideoBean proceedingsBean, int position) {
                // Looks up the item by adapter position in the shared list, flips its isCheck and
                // redraws only that row.
                if (mPagination.list.get(position).isCheck){
                    mPagination.list.get(position).isCheck = false;
                }else {
                    mPagination.list.get(position).isCheck =  true;
                }
                mAdapter.notifyItemChanged(position);
            }
        });
    }
    public static void showCanCheckAll(){
        if (mAdapter == null) return;
        for (CollectVideoBean line : mPagination.list) {
            // Marks every loaded item checked but leaves checkStat, refresh and the listeners
            // untouched.
            line.isCheck = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    public static void showNoCheck(){
        if (mAdapter == null) return;
        for (CollectVideoBean line : mPagination.list) {
            // Clears both flags, so a later showCanCheck starts with nothing checked.
            line.checkStat = false;
            line.isCheck = false;
        }
        mAdapter.notifyDataSetChanged();
        ptr_view.setPullToRefreshEnabled(true);
        ptr_view.setOnLastItemVisibleListener( new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The restored load-more calls getHttpData directly and skips viewLoadMore and its
                // super call.
                getHttpData();
            }
        });
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CollectVideoBean>() {
            @Override
            public void onItemClick(EfficientAdapter<CollectVideoBean> adapter, View view, CollectVideoBean proceedingsBean, int position) {
                // After leaving selection mode, a tap dispatches the item's play URL with the
                // activity, not the detail route set in initFragmentView.
                Dispatcher.dispatch(proceedingsBean.getPlay_url(),mActivity);
            }
        });
    }

    public static void deleteHttpData() {
        // Captures the checked items at call time; the response removes these from the list rather
        // than reading the flags again.
        final List<CollectVideoBean>removelist=new ArrayList<>();
        String ids = "";
        for (CollectVideoBean line : mPagination.list) {
            if (line.isCheck){
                removelist.add(line);
                ids += line.id+",";
            }
        }
        // With nothing checked, no request is sent.
        if (ids.length() == 0){
            return;
        }
        // Drops the trailing comma: ids 4 and 9 build "4,9," and are sent as "4,9".
        ids = ids.substring(0,ids.length()-1);
        RetrofitFactory.getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .deleteVodCollectData(AppCenter.INSTANCE.appConfig().getCityId(),ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataResult result) {
                        // The local list changes only when the response code is 0. Any other code,
                        // or an error, leaves the items in place.
                        if (result.getCode() == 0){
                            mPagination.list.removeAll(removelist);
                            // The list is updated even if the fragment is gone; only the redraw
                            // needs the adapter.
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
