/*
 * Lists notification messages page by page: pull-to-refresh reloads from the start, and reaching
 * the last row loads the next page. The "sys_msg" intent extra is passed unchanged to every list
 * request. Tapping a message sends a mark-as-read request and opens its URL at once. A long press
 * asks for confirmation, deletes the message on the server and reloads the whole list, and
 * mPagination holds the page counter, end flag and the list the adapter reads.
 */
package com.synero.module.personal.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.ListData;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.MessageItemBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.viewholder.PersonalMessageViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

/** 通知消息 */
public class PersonalNoticeMessageActivity extends BaseWiseActivity {

	private PullToRefreshRecycleView mRefreshListView;
	private LoadMoreRecycleAdapter<MessageItemBean> mAdapter;
	private RecyclerView mRecyclerView;
	private Pagination<MessageItemBean> mPagination = new Pagination<>();

	private String sys_msg;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_notice_message);

		// getStringExtra returns null when the extra is absent, and that null is forwarded to
		// getMessageList.
		sys_msg = getIntent().getStringExtra("sys_msg");

		findView();
	}


	private void findView() {
		mRefreshListView = findViewById(R.id.messageRecycleView);
		mRecyclerView = mRefreshListView.getRefreshableView();
		initVerticalRecycleView(mRecyclerView);
		// The adapter reads mPagination.list directly, so whatever is cleared or appended there is
		// what the list shows after notifyDataSetChanged.
		mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_message_tab_item, PersonalMessageViewHolder.class, mPagination.list);
		mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			@Override public void onRefresh() {
				viewRefresh();
			}
		});
		mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {
			@Override public void onLastItemVisible() {
				viewLoadMore();
			}
		});
		mRecyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessageItemBean>() {
			@Override public void onItemClick(EfficientAdapter<MessageItemBean> adapter, View view, final MessageItemBean bean, int position) {

				// The read result is not used; the message is opened without waiting for the
				// reply.
				HttpPersonalService.getReadMessage(TAG, "" + bean.getId(), new CallBack<String>() {
					@Override public void onFailure(ErrorMsg msg) {
					}

					@Override public void onSuccess(final String result) {

					}
				});

				Dispatcher.dispatch(bean.getUrl(), getContext());
			}
		});

		mAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<MessageItemBean>() {
			@Override public void onLongItemClick(EfficientAdapter<MessageItemBean> adapter, View view, final MessageItemBean itemBean, int position) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("提示");
				builder.setMessage("您确定要删除此信息？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface di, int which) {
						HttpPersonalService.deleteMessage(TAG, "" + itemBean.getId(), new CallBack<String>() {
							@Override public void onSuccess(String result) {
								showToast("删除成功！");
								// On success the list is reloaded from page 1 instead of removing
								// the single row; a failed delete changes nothing on screen.
								viewRefresh();
							}

							@Override public void onFailure(ErrorMsg msg) {

							}
						});
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface di, int which) {
						di.dismiss();
					}
				});
				builder.show();
			}
		});
		// The first load runs only after the adapter and listeners are in place.
		viewRefresh();
	}

	@Override public void viewRefresh() {

		// The pagination is reset before its current page is requested; the reply clears the list
		// only when that page is 1.
		mPagination.reset();
		getData(mPagination.page);
	}

	@Override public void viewLoadMore() {
		// Once the end flag is set, reaching the last row sends no further requests until a
		// refresh.
		if (!mPagination.end) {
			getData(mPagination.page);
		}
	}

	/**
	 * page is final so the reply is checked against the page that was requested, not against the
	 * counter, which pageAdd moves afterwards.
	 */
	private void getData(final int page) {
		showDialog();

		HttpPersonalService.getMessageList(TAG, page, sys_msg , new CallBack<ListData<MessageItemBean>>() {
			@Override public void onSuccess(ListData<MessageItemBean> data) {
				dismissDialog();
				if (page == 1) {
					mPagination.clear();
				}

				// With total_page 3, the reply to page 3 sets the end flag and removes the footer
				// view; a total_page of 0 ends paging on the first reply.
				if (data.cur_page >= data.total_page) {
					mPagination.end();
					mAdapter.removeFootView();
				}

				if (data.getList() != null) {
					mPagination.addAll(data.getList());
				}

				mAdapter.notifyDataSetChanged();
				// The counter advances only here, so after a failure the next load asks for the
				// same page again.
				mPagination.pageAdd();
				// Both indicators are closed because this method serves both pull-to-refresh and
				// load-more.
				mRefreshListView.onRefreshComplete();
				mRefreshListView.onLoadingMoreComplete();
			}

			@Override public void onFailure(ErrorMsg msg) {
				dismissDialog();
				mRefreshListView.onRefreshComplete();
				mRefreshListView.onLoadingMoreComplete();
			}
		});
	}
}
