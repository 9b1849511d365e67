/*
 * Shows a pull-to-refresh list of rooms fetched page by page from the MasterShow host, with more
 * pages loaded when the last row becomes visible. Refresh and load-more both go through
 * getMainListData, which reads and advances the shared mPagination that also backs the adapter's
 * list. A separate request fetches a play setting that is copied onto rooms in state 2 before they
 * are shown. onResume and onPause record entry and exit times under this fragment's TAG and send a
 * visit log when the fragment pauses.
 */
package com.synero.module.mastershow.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.mastershow.R;
import com.synero.module.mastershow.api.MasterShowApi;
import com.synero.module.mastershow.bean.PlaySettingModel;
import com.synero.module.mastershow.bean.RoomBean;
import com.synero.module.mastershow.constant.MasterShowHostConstant;
import com.synero.module.mastershow.viewholder.MasterShowMainListViewHolder;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

public class MasterMainListFragment extends BaseFragment {
    /**
     * Owns the page counter and the row list; the adapter is built on mPagination.list, so
     * changing that list and calling notifyDataSetChanged is how rows change.
     */
    private Pagination<RoomBean> mPagination = new Pagination<>();
    private PullToRefreshRecycleView pullToRefreshRecycleView;
    private LoadMoreRecycleAdapter<RoomBean> moreRecycleAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts as "1" and is replaced by the server value only when getPlaySetting succeeds; rooms
     * loaded before then are stamped with whatever value is current.
     */
    private String playSetting = "1";

    /**
     * Stores the title flag in the arguments Bundle, so onCreate can read it again when the
     * fragment is recreated.
     */
    public static MasterMainListFragment newInstance(boolean showTitle) {
        MasterMainListFragment fragment = new MasterMainListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTitle", showTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mastershow_main_list_fragment);
        // Without arguments, or with showTitle false, no title view is set up at all.
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            boolean showTitle = mBundle.getBoolean("showTitle", false);
            if (showTitle) {
                setTitleView("主播秀").getLeftImage().setVisibility(showTitle ? View.VISIBLE : View.GONE);
            }
        }
        // initView must run first, because viewRefresh and the network callbacks use the views and
        // adapter it assigns.
        initView();
        getPlaySetting();
        viewRefresh();
    }

    private void initView() {
        pullToRefreshRecycleView = (PullToRefreshRecycleView) getContentView().findViewById(R.id.mainListRecycleView);
        mRecyclerView = pullToRefreshRecycleView.getRefreshableView();
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 0
                , ContextCompat.getColor(getContext(), com.synero.module.framework.R.color.DividerLineGray)));
        // Binds each row to MasterShowMainListViewHolder and shares mPagination.list by reference
        // rather than copying it.
        moreRecycleAdapter = new LoadMoreRecycleAdapter<>(R.layout.mastershow_video_list_item, MasterShowMainListViewHolder.class, mPagination.list);
        mRecyclerView.setAdapter(moreRecycleAdapter);
        pullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
        pullToRefreshRecycleView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });

    }

    /**
     * Pull-to-refresh lands here: it refetches the play setting, resets paging, and requests the
     * first page again.
     */
    @Override
    public void viewRefresh() {
        super.viewRefresh();
        getPlaySetting();
        mPagination.reset();
        getMainListData();
    }

    /**
     * Unlike viewRefresh, this leaves paging as it is, so it requests whatever page
     * getMainListData last advanced to.
     */
    @Override
    public void viewLoadMore() {
        super.viewLoadMore();
        getMainListData();
    }

    /**
     * The result arrives asynchronously on the main thread and only changes playSetting; rows
     * already shown keep the value they were given.
     */
    private void getPlaySetting() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .getPlaySetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PlaySettingModel>(getContext()) {
                    @Override
                    protected void onHandleSuccess(PlaySettingModel model) {
                        playSetting = model.getZhuboxiu_auto_play();
                    }
                });
    }

    /**
     * Requests the current page at 15 rooms per page; the result replaces the list on page 1 and
     * is appended on later pages.
     */
    private void getMainListData() {
        RetrofitFactory.getRetrofitProxy(MasterShowHostConstant.MasterShow_Host, MasterShowApi.class, false)
                .getRooms(mPagination.page + "", "15")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<MetaData<RoomBean>>(getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<RoomBean> model) {
                        // Clearing only when page 1 comes back means a refresh swaps in the new
                        // rows, while load-more results are added to the end.
                        if (mPagination.page == 1) {
                            mPagination.list.clear();
                        }
                        //根据是否有下一页控制加载更多
                        if (model.get_meta().getCurrent_page() >= model.get_meta().getPage_count()) {
                            mPagination.end();
                        } else {
                            mPagination.pageAdd();
                        }

                        // Only state-2 rooms get the play setting; the row holder passes it on
                        // when a state-2 row is opened.
                        for (int i = 0; i < model.getItems().size(); i++) {
                            if (model.getItems().get(i).getState() == 2) model.getItems().get(i).setPlaysetting(playSetting);
                        }
                        mPagination.list.addAll(model.getItems());
                        moreRecycleAdapter.notifyDataSetChanged();
                        // Both loading indicators are stopped on success and on error, since the
                        // same request serves refresh and load-more.
                        pullToRefreshRecycleView.onRefreshComplete();
                        pullToRefreshRecycleView.onLoadingMoreComplete();
                    }

                    // The list and page counter stay unchanged on failure, so the next load-more
                    // asks for the same page again.
                    @Override
                    protected void onHandleError(ErrorMsg error) {
                        super.onHandleError(error);
                        pullToRefreshRecycleView.onRefreshComplete();
                        pullToRefreshRecycleView.onLoadingMoreComplete();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entry time and the dispatch URL stored here are read back in onPause to build the
        // visit log.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41800?act=index");
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // The log bean is turned into JSON, URL-encoded and passed as the detail parameter of a
        // nativestat dispatch; the stay time comes from the entry and exit times recorded under
        // TAG.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(
                unique_id + ""
                , "41800"
                , NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + ""
                , NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + ""
                , NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + ""
                , NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + ""
                , "", NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + ""
                , "0", "主播秀", "", "", "", "", ""
        ))));
        // Clears the stored dispatch after the log is sent, so it is not carried over to the next
        // page view.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }
}
