/*
 * Shows the user's own activities in a pull-to-refresh list. On creation it reads a tab type from
 * the arguments, wires the list and its listeners, and loads the first page. A pull-down refresh
 * resets the shared Pagination and reloads. Reaching the last item loads more unless the
 * pagination is marked ended. Each response goes through loadSuccess, which appends wrapped items
 * to the Pagination list the adapter was built on. Tapping an item dispatches its URL.
 */
package com.synero.module.saasactivity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.Pagination;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.adapter.MyListRecycleAdapter;
import com.synero.module.saasactivity.entity.ActivityItemEntity;
import com.synero.module.saasactivity.entity.DTO.ActivityListDTO;
import com.synero.module.saasactivity.entity.MyActivityEntity;
import com.synero.module.saasactivity.services.ActivityService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ActivityMyFragment extends BaseFragment {

    private PullToRefreshRecycleView ptr_view;
    private RecyclerView mRecyclerView;
    private MyListRecycleAdapter mAdapter;
    /**
     * Holds the loaded items, the page counter and the end flag. Its list is handed to the
     * adapter, so loadSuccess changes that list and then notifies the adapter.
     */
    private Pagination<MyActivityEntity> mPagination = new Pagination<>();
    /**
     * A value of 1 loads favorites from the interested endpoint. Any other value, including the
     * default 0, loads joined activities.
     */
    private int tabType = 0;

    /**
     * Stores the tab type under the "type" argument key, which onCreate reads back. Create the
     * fragment here rather than with the bare constructor to choose the tab.
     */
    public static ActivityMyFragment newInstance(int tabType) {
        ActivityMyFragment fragment = new ActivityMyFragment();
        Bundle args = new Bundle();
        args.putInt("type", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    public ActivityMyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tabType keeps its default of 0, so the joined list is shown.
        if (getArguments() != null) {
            tabType = getArguments().getInt("type", 0);
        }
        // The layout has to be set before initView, because initView looks its views up in the
        // content view.
        setContentView( R.layout.activity_my_fragment );
        initView();
    }

    private void initView(){

        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.ptr_view);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView( mRecyclerView );

        mAdapter = new MyListRecycleAdapter( mPagination.list );
        mRecyclerView.setAdapter( mAdapter );

        ptr_view.setOnRefreshListener( new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pagination is reset before page 1 is requested. loadSuccess also clears the list
                // once a response reports page 1.
                mPagination.reset();
                loadActivityList( 1 );
            }
        } );
        ptr_view.setOnLastItemVisibleListener( new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Once loadSuccess has marked the pagination ended, reaching the last item sends
                // no request.
                if( !mPagination.end ) loadActivityList( mPagination.page );
            }
        } );


        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MyActivityEntity>() {
            @Override
            public void onItemClick(EfficientAdapter<MyActivityEntity> efficientAdapter, View view, MyActivityEntity dataSource, int position) {
                // Entries without an itemEntity are ignored on click.
                if( dataSource.itemEntity!=null ) Dispatcher.dispatch( dataSource.itemEntity.getUrl(), getContext() );
            }
        });

        // Initial load, run only after the adapter and both listeners are in place.
        loadActivityList( 1 );
    }

    /**
     * Picks the endpoint by tabType: 1 gives favorites, anything else gives joined. Both branches
     * deliver results on the main thread through identical handlers, so a change to one branch's
     * handling must be copied to the other.
     */
    private void loadActivityList(final int page) {
        if( tabType==1 ) {
            RetrofitFactory.getRetrofitProxy(2, ActivityService.class, true)
                    .getFavorite("1")
                    .subscribeOn(Schedulers.newThread())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .subscribe(new BaseObserver<ActivityListDTO>(getActivity()) {
                        @Override
                        protected void onHandleSuccess(ActivityListDTO mActivityListDTO) {
                            loadSuccess(mActivityListDTO);
                        }
                        @Override
                        protected void onHandleError(ErrorMsg errorMsg) {
                            // A failed request also stops both spinners, so neither stays running
                            // after an error.
                            super.onHandleError(errorMsg);
                            ptr_view.onRefreshComplete();
                            ptr_view.onLoadingMoreComplete();
                        }
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Both spinners are stopped whichever gesture started the load,
                            // on error as well as on completion.
                            ptr_view.onRefreshComplete();
                            ptr_view.onLoadingMoreComplete();
                        }
                    });

        }else{
            RetrofitFactory.getRetrofitProxy(2, ActivityService.class, true)
                    .getJoined("1")
                    .subscribeOn(Schedulers.newThread())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .subscribe(new BaseObserver<ActivityListDTO>(getActivity()) {
                        @Override
                        protected void onHandleSuccess(ActivityListDTO mActivityListDTO) {
                            loadSuccess(mActivityListDTO);
                        }
                        @Override
                        protected void onHandleError(ErrorMsg errorMsg) {
                            super.onHandleError(errorMsg);
                            ptr_view.onRefreshComplete();
                            ptr_view.onLoadingMoreComplete();
                        }
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            ptr_view.onRefreshComplete();
                            ptr_view.onLoadingMoreComplete();
                        }
                    });
        }
    }

    /**
     * Uses the response's paging meta. For current_page 1 and page_count 3, the list is cleared
     * first and not ended. For current_page 3 and page_count 3, items are appended and the
     * pagination is ended, so onLastItemVisible stops loading.
     */
    private void loadSuccess(ActivityListDTO mActivityListDTO) {
        if( mActivityListDTO.get_meta().getCurrent_page()==1 ) mPagination.clear();
        if( mActivityListDTO.get_meta().getCurrent_page()>=mActivityListDTO.get_meta().getPage_count() ) mPagination.end();
        for( int i=0; i<mActivityListDTO.getItems().size(); i++ ) {
            ActivityItemEntity itemEntity = mActivityListDTO.getItems().get( i );
            MyActivityEntity entity = new MyActivityEntity();
            // Each entry carries the received item in itemEntity, which the click handler checks
            // for null before dispatching.
            entity.type = 1;
            entity.itemEntity = itemEntity;
            mPagination.add( entity );
        }
        mAdapter.notifyDataSetChanged();
        // pageAdd runs after every successful load, and onLastItemVisible passes mPagination.page
        // to the next request.
        mPagination.pageAdd();
    }
}
