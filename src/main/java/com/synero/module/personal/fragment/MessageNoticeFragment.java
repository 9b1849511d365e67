/*
 * Shows the user's notice messages as a paged pull-to-refresh list, marks a message read when it
 * is opened, and switches into a selection mode on broadcasts. While started, the fragment listens
 * for show, hide and refresh actions: show and hide toggle check boxes, and refresh removes
 * messages by id. In selection mode each click broadcasts an add or delete action carrying the
 * message id, so another component can keep the selected set; paging and refresh stay paused until
 * hide. State is per instance and is filled in onCreate.
 */
package com.synero.module.personal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.synero.module.personal.bean.MessageNoticeBean;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.utils.UrlSignUtil;
import com.synero.module.personal.viewholder.MessageNoticeViewHolder;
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
import java.util.Iterator;

import okhttp3.FormBody;

public class MessageNoticeFragment extends BaseFragment {

	private RecyclerView mRecyclerView;
	private LoadMoreRecycleAdapter<MessageNoticeBean> mAdapter;
	private BaseWiseActivity mActivity;
	private PullToRefreshRecycleView ptr_view;
	private Pagination<MessageNoticeBean> mPagination = new Pagination<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initView looks up the list view in it.
		setContentView(R.layout.personal_message_fragment);
		mActivity = (BaseWiseActivity) getActivity();
		initView();
	}

	private void initView() {

		ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.messageRv);
		mRecyclerView = ptr_view.getRefreshableView();
		initVerticalRecycleView(mRecyclerView);
		mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_message_notice_item, MessageNoticeViewHolder.class, mPagination.list);
		mRecyclerView.setAdapter(mAdapter);
		viewRefresh();
		mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessageNoticeBean>() {
			@Override
			public void onItemClick(EfficientAdapter<MessageNoticeBean> efficientAdapter, View view, MessageNoticeBean item, int position) {
				String dispatch = item.getDispatch();
				// A non-empty dispatch target is passed through UrlSignUtil.signatureQuary first;
				// an empty or null one is dispatched as it is.
				Dispatcher.dispatch(!TextUtils.isEmpty(dispatch) ? UrlSignUtil.signatureQuary(dispatch) : dispatch, mActivity);
				readMessage(item.getId());
				// The row is shown as read at once, without waiting for the readMessage request,
				// whose result is ignored.
				mPagination.list.get(position).setIs_read("1");
				mAdapter.notifyItemChanged(position);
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
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.synero.message.hide");
		filter.addAction("com.synero.message.show");
		filter.addAction("com.synero.message.refresh");
		// Registered on every onStart and unregistered again in onStop.
		mActivity.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onStop() {
		mActivity.unregisterReceiver(broadcastReceiver);
		super.onStop();
	}

	@Override
	public void viewRefresh() {
		super.viewRefresh();
		// Pagination is reset and the list emptied before fetching, so a refresh replaces the
		// shown messages.
		mPagination.reset();
		mPagination.list.clear();
		getData();
	}

	@Override
	public void viewLoadMore() {
		super.viewLoadMore();
		// Load-more stops once end() has been called on the last page; viewRefresh clears this
		// again.
		if(!mPagination.end)getData();

	}

	private void getData() {
		PersonalApi proxy = RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class);
		// Only the page number changes between requests; the other arguments are fixed.
		Observable<DataResult<MetaData<MessageNoticeBean>>> observable = proxy.getMessageList(mPagination.page + "", "0", "0", "0", "1", "20");
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<MetaData<MessageNoticeBean>>(getContext()) {
					@Override
					protected void onHandleSuccess(MetaData<MessageNoticeBean> data) {
						// With current_page 2 and page_count 2, end() is called here, and the page
						// is still advanced below.
						if(data.get_meta().current_page >= data.get_meta().page_count){
							mPagination.end();
						}
						if(data.getItems() != null ) {
							if(data.getItems().size() > 0){
								mPagination.list.addAll(data.getItems());
							}else{
								// The empty view is set whenever a response has an empty item
								// list, whether on the first page or a later one.
								mAdapter.setEmptyView(R.layout.common_empty);
							}
						}
						mAdapter.notifyDataSetChanged();
						mPagination.pageAdd();
						ptr_view.onRefreshComplete();
						ptr_view.onLoadingMoreComplete();
					}

					@Override
					protected void onHandleError(ErrorMsg msg) {
						super.onHandleError(msg);
						showToast(msg.msg);
						ptr_view.onRefreshComplete();
						ptr_view.onLoadingMoreComplete();
						// On failure the message is shown as a toast, both loading indicators stop
						// and the empty view is set; the page is not advanced, so a retry asks for
						// the same page.
						mAdapter.setEmptyView(R.layout.common_empty);
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Handles the three actions registered in onStart; each action is compared separately against
	 * the intent's action string.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.synero.message.show")) {
                showCheck();
            }
            if (intent.getAction().equals("com.synero.message.hide")) {
                hideCheck();
            }
            if (intent.getAction().equals("com.synero.message.refresh")) {
                ArrayList<String> ids = new ArrayList<>();
                // The ids extra must be present, since its list is copied into a new one here.
                ids.addAll(intent.getStringArrayListExtra("ids"));
                // An empty id list clears every loaded message; otherwise each message whose id
                // matches any given id is removed, so ids 3 and 7 against loaded 1, 3 and 7 leave
                // only 1.
                if (ids.size() == 0) {
                    mPagination.list.clear();
                    mAdapter.notifyDataSetChanged();
                } else if (ids.size() > 0) {
                    for (String id : ids) {
                        // The iterator lets entries be removed during the scan without breaking
                        // the loop, and it removes every matching entry, including duplicates.
                        Iterator<MessageNoticeBean> iterator = mPagination.list.iterator();
                        while (iterator.hasNext()) {
                            MessageNoticeBean messageNoticeBean = iterator.next();
                            if (messageNoticeBean.getId().equals(id)) {
                                iterator.remove();
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    // 显示选择框
    private void showCheck() {
        // Marks each loaded message to show its check box, disables pull-to-refresh and replaces
        // the last-item listener by a no-op, so no new pages arrive during selection.
        for (MessageNoticeBean bean : mPagination.list) {
            bean.setShowCheck(true);
        }
        mAdapter.notifyDataSetChanged();
        ptr_view.setPullToRefreshEnabled(false);
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessageNoticeBean>() {
            @Override
            public void onItemClick(EfficientAdapter<MessageNoticeBean> efficientAdapter, View view, MessageNoticeBean item, int position) {
                // Toggles the check and broadcasts com.synero.message.delete when unchecking or
                // com.synero.message.add when checking, each with the message id, then redraws
                // only that row.
                if (mPagination.list.get(position).isCheck()) {
                    mPagination.list.get(position).setCheck(false);

                    Intent intent = new Intent();
                    intent.putExtra("id", item.getId());
                    intent.setAction("com.synero.message.delete");
                    mActivity.sendBroadcast(intent);

                } else {
                    mPagination.list.get(position).setCheck(true);

                    Intent intent = new Intent();
                    intent.putExtra("id", item.getId());
                    intent.setAction("com.synero.message.add");
                    mActivity.sendBroadcast(intent);
                }
                mAdapter.notifyItemChanged(position);
            }
        });
    }

	// 隐藏选择框
	private void hideCheck() {
		// Clears both check flags on every message and restores refresh, paging through
		// viewLoadMore, and normal click handling. The restored click listener dispatches and
		// sends readMessage but does not set is_read on the row, unlike the one set in initView.
		for (MessageNoticeBean bean : mPagination.list) {
			bean.setCheck(false);
			bean.setShowCheck(false);
		}
		mAdapter.notifyDataSetChanged();
		ptr_view.setPullToRefreshEnabled(true);
		ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				viewLoadMore();
			}
		});
		mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessageNoticeBean>() {
			@Override
			public void onItemClick(EfficientAdapter<MessageNoticeBean> efficientAdapter, View view, MessageNoticeBean item, int position) {
				String dispatch = item.getDispatch();
				Dispatcher.dispatch(!TextUtils.isEmpty(dispatch) ? UrlSignUtil.signatureQuary(dispatch) : dispatch, mActivity);
				readMessage(item.getId());
			}
		});
	}

    // 消息已读
	private void readMessage(String messageId) {
		// Posts an empty form with the configured city id and the message id; every callback is
		// empty, so the response and any error are discarded.
		RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class).readMessage(AppCenter.INSTANCE.appConfig().getCityId() + "", messageId, new FormBody.Builder().build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<DataResult>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(DataResult dataResult) {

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
