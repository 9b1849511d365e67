/*
 * Shows the user's collected articles as a paged pull-to-refresh list, with a selection mode for
 * deleting them. All state is static, so the public static methods can switch selection mode,
 * select all and delete without an instance; onCreate fills the view fields and onDestroy clears
 * them. Refresh empties the list and fetches again, reaching the last item fetches the next page,
 * and each successful response appends items and advances the page.
 */
package com.synero.module.personal.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CollectArticleBean;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.viewholder.PersonalCollectArticleViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ArticleCollectFragment extends BaseFragment{

	/**
	 * Shared by every instance; the most recent onCreate overwrites these, and getHttpData and the
	 * static mode methods read them.
	 */
	private static BaseWiseActivity mActivity;
	private static RecyclerView mRecyclerView;
	private static LoadMoreRecycleAdapter<CollectArticleBean> mAdapter;
	private static PullToRefreshRecycleView ptr_view;
	private static Pagination<CollectArticleBean> mPagination = new Pagination<>();
	/**
	 * City id read from preferences in onCreate; when it is empty, requests omit the city
	 * arguments.
	 */
	private static String city_client_id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (BaseWiseActivity) getActivity();
		city_client_id = PreferenceUtil.getString(getContext(), "cityId");
		setContentView(R.layout.personal_collect_fragment);
		initFragmentView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared references only if they still belong to this fragment's activity, so a
		// fragment created later in another activity keeps its views. Network callbacks and the
		// static methods check mAdapter for null to notice the cleared state.
		if (mActivity == getActivity()) {
			mActivity = null;
			mRecyclerView = null;
			mAdapter = null;
			ptr_view = null;
		}
	}

	private void initFragmentView() {
		ptr_view = (PullToRefreshRecycleView)getContentView().findViewById(R.id.ptr_view);
		mRecyclerView = ptr_view.getRefreshableView();
		initVerticalRecycleView(mRecyclerView);
		// The adapter is backed directly by the pagination list, so changing mPagination.list and
		// then calling a notify method is how the shown rows change.
		mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_collect_item, PersonalCollectArticleViewHolder.class, mPagination.list);
		mRecyclerView.setAdapter(mAdapter);
		viewRefresh();
		mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CollectArticleBean>() {
			@Override
			public void onItemClick(EfficientAdapter<CollectArticleBean> efficientAdapter, View view, CollectArticleBean item, int position) {
				Dispatcher.dispatch(item.getDispatch(), mActivity);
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
		// The list is emptied and the paging state reset before the request, so a refresh replaces
		// the shown items rather than appending to them.
		mPagination.clear();
		mPagination.reset();
		getHttpData();
	}

	@Override
	public void viewLoadMore() {
		super.viewLoadMore();
		getHttpData();
	}

	private static void getHttpData() {
		// Once end() has been called, later load-more calls do nothing until viewRefresh resets
		// the pagination.
		if(mPagination.end) return;
		Observable<DataResult<MetaData<CollectArticleBean>>> observable;
		// Without a city id the request takes only the page number; with one, the same id is sent
		// as both the second and third argument.
		if(TextUtils.isEmpty(city_client_id)){
			observable =  RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Node_Host, PersonalApi.class)
					.getNewsCollectData(mPagination.page + "");
		}else{
			observable =  RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Node_Host, PersonalApi.class)
					.getNewsCollectData(mPagination.page + "", city_client_id+"", city_client_id+"");
		}
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<MetaData<CollectArticleBean>>(mActivity) {
					@Override
					protected void onHandleSuccess(MetaData<CollectArticleBean> data) {
						// onDestroy may have cleared the views while the request was in flight;
						// the response is then dropped without touching the list.
						if (mAdapter == null) return;
						// Marks the last page reached: with current_page 3 and page_count 3, end()
						// is called and the next load-more stops at the check in getHttpData. The
						// page still advances below after every successful response.
						if(data.get_meta().current_page >= data.get_meta().page_count){
							mPagination.end();
						}
						if(data.getItems() != null) {
							mPagination.list.addAll(data.getItems());
						}

						mAdapter.notifyDataSetChanged();
						mPagination.pageAdd();
						ptr_view.onRefreshComplete();
						ptr_view.onLoadingMoreComplete();
					}

					@Override
					protected void onHandleError(ErrorMsg msg) {
						super.onHandleError(msg);
						// The pagination is left unchanged on failure, so the next attempt
						// requests the same page.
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
	 * Enters selection mode: each item's checkStat is set, pull-to-refresh is disabled and the
	 * last-item listener is replaced by a no-op, so no pages load while items are being picked.
	 */
	public static void showCanCheck(){
		if (mAdapter == null) return;
		for (CollectArticleBean bean : mPagination.list) {
			bean.checkStat = true;
		}
		mAdapter.notifyDataSetChanged();
		ptr_view.setPullToRefreshEnabled(false);
		ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

			}
		});
		// In selection mode a click flips the item's isCheck flag and redraws only that row
		// instead of dispatching.
		mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CollectArticleBean>() {
			@Override
			public void onItemClick(EfficientAdapter<CollectArticleBean> efficientAdapter, View view, CollectArticleBean item, int position) {
				if(mPagination.list.get(position).isCheck){
					mPagination.list.get(position).isCheck = false;
				}else{
					mPagination.list.get(position).isCheck = true;
				}
				mAdapter.notifyItemChanged(position);
			}
		});
	}

	/**
	 * Checks every loaded item; items on pages not yet loaded are not included.
	 */
	public static void showCanCheckAll(){
		if (mAdapter == null) return;
		for (CollectArticleBean bean : mPagination.list) {
			bean.isCheck = true;
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Leaves selection mode by clearing both flags on every item and restoring refresh, paging and
	 * dispatching clicks. The restored last-item listener calls getHttpData directly rather than
	 * viewLoadMore.
	 */
	public static void showNoCheck(){
		if (mAdapter == null) return;
		for (CollectArticleBean bean : mPagination.list) {
			bean.checkStat = false;
			bean.isCheck = false;
		}
		mAdapter.notifyDataSetChanged();
		ptr_view.setPullToRefreshEnabled(true);
		ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getHttpData();
			}
		});
		mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CollectArticleBean>() {
			@Override
			public void onItemClick(EfficientAdapter<CollectArticleBean> efficientAdapter, View view, CollectArticleBean item, int position) {
				Dispatcher.dispatch(item.getDispatch(), mActivity);
			}
		});
	}

	/**
	 * Sends the ids of all checked items in one request and, when the response code is 0, removes
	 * those items from the list. Errors and non-zero codes leave the list unchanged.
	 */
	public static void deleteHttpData() {
		Observable<DataResult> observable;
		final List<CollectArticleBean> removelist = new ArrayList<>();
		String articleid = "";
		for (CollectArticleBean bean : mPagination.list) {
			if(bean.isCheck){
				removelist.add(bean);
				// Joins the ids with a trailing comma; for checked ids 5 and 9 this builds "5,9,"
				// and the trim below turns it into "5,9".
				articleid += bean.id +",";
			}
		}

		// Nothing is checked, so no request is sent.
		if(articleid.length() == 0){
			return;
		}
		articleid = articleid.substring(0, articleid.length() - 1);

		if(TextUtils.isEmpty(city_client_id)){
			observable = RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Node_Host, PersonalApi.class)
					.deleteNewsCollectData(articleid + "");
		}else{
			observable = RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Node_Host, PersonalApi.class)
					.deleteNewsCollectData(articleid + "", city_client_id + "", city_client_id + "");
		}
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<DataResult>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(DataResult resultData) {
						if(resultData.getCode() == 0){
							// removeAll uses the captured removelist, so the items leave the list
							// even when the adapter has been cleared.
							mPagination.list.removeAll(removelist);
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
