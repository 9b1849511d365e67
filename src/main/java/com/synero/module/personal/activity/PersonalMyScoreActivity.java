/*
 * Shows the user's credit balance with two switchable panels: a paged grid of goods that can be
 * bought with credits, and a list of credit-earning tasks. Each onResume runs viewRefresh, which
 * fires two independent requests. getDataList fills the balance and the task list, and getHttpGrid
 * reloads the goods grid from page 1. Later grid pages are fetched by getHttpGrid when the grid
 * comes to rest on its last cell. mPagination holds the page counter, the end flag and the list
 * the grid adapter reads, and the two header buttons swap which panel is visible.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.adapter.CreditMallGridAdapter;
import com.synero.module.personal.bean.CreditMallGoodsBean;
import com.synero.module.personal.bean.ScoreHomeBean;
import com.synero.module.personal.constant.PersonalConstant;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.viewholder.ScoreRuleViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/** 积分商城 */
public class PersonalMyScoreActivity extends BaseWiseActivity {

	private TextView tv_all_credit;
	private Button btn_1, btn_2;
	private ImageView iv_line_1, iv_line_2;

	/**
	 * Flattened task rows backing mAdapter_2: each task adds one header row, then one row per
	 * item. getDataList rebuilds it in place, so the adapter keeps reading the same list instance.
	 */
	private ArrayList<ScoreHomeBean.TaskInfoBean> ruleList = new ArrayList<>();

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_my_score_activity);

		CommonTitle title = setTitleView("我的" + PersonalConstant.CreditName);
		title.setRightText("明细");
		title.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
			@Override public void onLeftClicked(CommonTitle title, View v) {
				viewBack();
			}

			@Override public void onRightClicked(CommonTitle title, View v) {
				startActivity(new Intent(PersonalMyScoreActivity.this, PersonalMyScoreLogsActivity.class));
			}

			@Override public void onRight2Clicked(CommonTitle title, View v) {

			}
		});


		initView();

	}

	private LinearLayout ll_mall_top;
	private TextView tv_mall_left, tv_mall_right;
	private GridView ptr_view_1;
	private CreditMallGridAdapter mAdapter_1;
	/**
	 * Shared between getHttpGrid and the grid: its list is handed to mAdapter_1, and its page and
	 * end fields decide which page is requested next and whether any more are requested.
	 */
	private Pagination<CreditMallGoodsBean> mPagination = new Pagination<>();

	private void initView() {
		((TextView) findViewById(R.id.tv_now_title)).setText("当前" + PersonalConstant.CreditName);
		tv_all_credit = findViewById(R.id.tv_all_credit);
		btn_1 = findViewById(R.id.btn_1);
		btn_2 = findViewById(R.id.btn_2);
		iv_line_1 = findViewById(R.id.iv_line_1);
		iv_line_2 = findViewById(R.id.iv_line_2);

		ll_mall_top = findViewById(R.id.ll_mall_top);
		tv_mall_left = findViewById(R.id.tv_mall_left);
		tv_mall_right = findViewById(R.id.tv_mall_right);

		ptr_view_1 = findViewById(R.id.ptr_view_1);

		tv_mall_left.setText(PersonalConstant.CreditName + "兑换");
		// The adapter reads mPagination.list directly, so the click handler below can use a grid
		// position as an index into that list.
		mAdapter_1 = new CreditMallGridAdapter(getContext(), PersonalConstant.CreditName, mPagination.list);
		ptr_view_1.setAdapter(mAdapter_1);
		ptr_view_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(getActivity(), PersonalCreditMallGoodsDetailActivity.class);
				intent.putExtra("goods_id", mPagination.list.get(i).getId());
				startActivity(intent);
			}
		});
		ptr_view_1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView absListView, int i) {
				if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The next page is loaded only when scrolling has stopped with the final cell
					// visible and the last reply did not mark the end.
					if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
						if (!mPagination.end) {
							getHttpGrid();
						}
					}
				}
			}

			@Override public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
		tv_mall_right.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				Intent intent = new Intent(getActivity(), PersonalCreditMallOrderActivity.class);
				startActivity(intent);
			}
		});


		ptr_view_2 = findViewById(R.id.ptr_view_2);
		// Pull-to-refresh is off for the task list; it is only reloaded through viewRefresh.
		ptr_view_2.setPullToRefreshEnabled(false);
		mRView_2 = ptr_view_2.getRefreshableView();
		initVerticalRecycleView(mRView_2);
		mAdapter_2 = new LoadMoreRecycleAdapter<>(R.layout.personal_score_rule_item, ScoreRuleViewHolder.class, ruleList);
		mRView_2.setAdapter(mAdapter_2);


		// btn_1 and btn_2 mirror each other: each shows its own panel (the grid also brings its
		// top bar) and hides the other. Each also colours its own label blue, turns the other gray
		// and moves the underline.
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ptr_view_1.setVisibility(View.VISIBLE);
				ll_mall_top.setVisibility(View.VISIBLE);
				ptr_view_2.setVisibility(View.GONE);
				btn_1.setTextColor(getResources().getColor(R.color.StandardBlue));
				btn_2.setTextColor(getResources().getColor(R.color.StandardGray_ac));
				iv_line_1.setVisibility(View.VISIBLE);
				iv_line_2.setVisibility(View.GONE);
			}
		});
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ptr_view_2.setVisibility(View.VISIBLE);
				ptr_view_1.setVisibility(View.GONE);
				ll_mall_top.setVisibility(View.GONE);
				btn_2.setTextColor(getResources().getColor(R.color.StandardBlue));
				btn_1.setTextColor(getResources().getColor(R.color.StandardGray_ac));
				iv_line_2.setVisibility(View.VISIBLE);
				iv_line_1.setVisibility(View.GONE);
			}
		});

	}

	@Override public void viewRefresh() {
		// The task request runs alongside the grid request; neither waits for the other.
		getDataList();
		// The grid restarts from page 1 here, so the first reply clears and refills the list.
		mPagination.page = 1;
		mPagination.end = false;
		getHttpGrid();
	}


	private void getHttpGrid() {
		showDialog();

		// Goods come from the app host while tasks come from the personal host; the page number is
		// sent as a string, so page 2 becomes "2".
		RetrofitFactory.getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
				.getCreditMallGoodsList("" + mPagination.page)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<MetaData<CreditMallGoodsBean>>(getContext()) {

					@Override protected void onHandleSuccess(MetaData<CreditMallGoodsBean> data) {
						dismissDialog();
						// A page-1 reply replaces the list instead of appending to it, so a
						// refresh does not duplicate goods.
						if (mPagination.page == 1) {
							mPagination.clear();
						}
						// Once the server's current page reaches its page count, the end flag
						// stops further scroll loads. With page_count 3, the reply to page 3 sets
						// it, and a page_count of 0 ends paging on the first reply.
						if (data.get_meta().current_page >= data.get_meta().page_count) {
							mPagination.end();
						}
						if (data.getItems() != null && data.getItems().size() > 0) {
							mPagination.addAll(data.getItems());
						}
						mAdapter_1.notifyDataSetChanged();
						// The counter advances only on success, so after a failed request the next
						// scroll asks for the same page again.
						mPagination.pageAdd();
					}

					@Override protected void onHandleError(ErrorMsg msg) {
						super.onHandleError(msg);
						dismissDialog();
					}
				});

	}

	/**
	 * Runs on every return to this screen, for example after viewing a goods detail or the log
	 * page, so the balance and both lists are reloaded each time.
	 */
	@Override protected void onResume() {
		super.onResume();
		viewRefresh();
	}

	private RecyclerView mRView_2;
	private PullToRefreshRecycleView ptr_view_2;
	private LoadMoreRecycleAdapter mAdapter_2;

	private void getDataList() {
		showDialog();

		RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Personal_Host, PersonalApi.class)
				.getCreditTasks()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<ScoreHomeBean>(getContext()) {

					@Override protected void onHandleSuccess(ScoreHomeBean bean) {
						dismissDialog();
						// A missing balance shows as empty text.
						tv_all_credit.setText(bean.getMy_credit() == null ? "" : bean.getMy_credit());

						// Rows are cleared before rebuilding so repeated refreshes do not stack
						// copies of the tasks.
						ruleList.clear();
						if (bean.getTask_info() != null && bean.getTask_info().size() > 0) {
							for (ScoreHomeBean.TaskInfoBean task : bean.getTask_info()) {
								// The header row carries only the task's id, name and description.
								ScoreHomeBean.TaskInfoBean bean_1 = new ScoreHomeBean.TaskInfoBean();
								bean_1.setId(task.getId());
								bean_1.setName(task.getName());
								bean_1.setDesc(task.getDesc());
								ruleList.add(bean_1);

								// Each item becomes its own row carrying the parent's show_scores
								// and a one-element items list. With task A holding two items and
								// B one, the list becomes A, A-item1, A-item2, B, B-item1. The
								// loop needs task.getItems() to be non-null.
								for (ScoreHomeBean.TaskInfoBean.ItemsBean item : task.getItems()) {
									ScoreHomeBean.TaskInfoBean bean_2 = new ScoreHomeBean.TaskInfoBean();
									bean_2.setShow_scores(task.getShow_scores());
									bean_2.getItems().add(item);
									ruleList.add(bean_2);
								}
							}
						}
						mAdapter_2.notifyDataSetChanged();
					}

					@Override protected void onHandleError(ErrorMsg msg) {
						super.onHandleError(msg);
						dismissDialog();
					}
				});


	}


}
