/*
 * Shows the user's credit total, today's and gained scores, and a list of credit rules, all from
 * one getCredit request. onCreate sets up the title, whose right button opens the credit log
 * screen, then initView wires the views and adapter, then viewRefresh loads the data. ruleList is
 * shared with the adapter and is cleared and refilled on each successful response. Tapping a rule
 * hands its dispatch string to Dispatcher when it is not empty.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditHomeData;
import com.synero.module.personal.bean.CreditRuleBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.viewholder.CreditRuleViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

import java.util.ArrayList;

public class PersonalMyCreditActivity extends BaseWiseActivity{

	private PullToRefreshRecycleView mRefreshListView;
	private RecyclerView mRecyclerView;
	private HttpPersonalService service = new HttpPersonalService();
	private LoadMoreRecycleAdapter<CreditRuleBean> mAdapter;
	/**
	 * Backing list passed to the adapter, so changes show after notifyDataSetChanged.
	 */
	private ArrayList<CreditRuleBean> ruleList = new ArrayList<>();
	private TextView tv_all_credit,tv_today_scores,tv_get_scores;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_my_credit_activity);
		CommonTitle commonTitle = setTitleView("我的积分");
		commonTitle.setRightText("明细");
		commonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
			@Override
			public void onRightClicked(CommonTitle title, View v) {
				startActivity(new Intent(PersonalMyCreditActivity.this,PersonalCreditLogsActivity.class));
			}

			@Override
			public void onRight2Clicked(CommonTitle title, View v) {}

			@Override
			public void onLeftClicked(CommonTitle title, View v) {
				viewBack();
			}
		});

		initView();
		// initView must run first, because the response callback writes into the views and the
		// adapter it creates.
		viewRefresh();
	}
	

	private void initView() {
		mRefreshListView = (PullToRefreshRecycleView) findViewById(R.id.refreshListView);
		tv_all_credit = (TextView) findViewById(R.id.tv_all_credit);
		tv_today_scores = (TextView) findViewById(R.id.tv_today_scores);
		tv_get_scores = (TextView) findViewById(R.id.tv_get_scores);
		// Pull-down refresh is disabled. Data is loaded once from onCreate.
		mRefreshListView.setPullToRefreshEnabled(false);
		mRecyclerView = mRefreshListView.getRefreshableView();
		initVerticalRecycleView(mRecyclerView);
		mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_credit_rule_item,
				CreditRuleViewHolder.class,ruleList);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(EfficientAdapter adapter, View v, Object bean, int p) {
				CreditRuleBean info = (CreditRuleBean) bean;
				String dispatch = info.getDispatch();
				// Rules without a dispatch string do nothing when tapped.
				if(!TextUtils.isEmpty(dispatch)){
					Dispatcher.dispatch(dispatch,PersonalMyCreditActivity.this.getContext());
				}
			}
		});
	}
	
	@Override
	public void viewRefresh() {
		getDataList();
	}

	// 获取积分数据并刷新页面
	private void getDataList() {
		// The dialog stays up until one of the two callbacks dismisses it.
		showDialog();
		service.getCredit(TAG,new CallBack<CreditHomeData>() {
			@Override
			public void onSuccess(CreditHomeData t) {
				// A null total is shown as an empty string.
				tv_all_credit.setText(t.getMy_credit() == null ? "" : t.getMy_credit());
				if(t.getRule_list() !=null ){
					// The scores are turned into text by concatenation. Both counters keep their
					// old values when rule_list is absent.
					tv_today_scores.setText(t.getRule_list().getToday_scores()+"");
					tv_get_scores.setText(t.getRule_list().getGet_scores()+"");
				}
				// The list is cleared before adding, so each response replaces the old rules
				// rather than appending. A response without rule data leaves the list empty.
				ruleList.clear();
				if(t.getRule_list() != null && t.getRule_list().getData() != null)
					ruleList.addAll(t.getRule_list().getData());
				mAdapter.notifyDataSetChanged();
				dismissDialog();
			}
			
			@Override
			public void onFailure(ErrorMsg e) {
				dismissDialog();
				// On failure the previous values stay on screen and the error message is shown as
				// a toast.
				showToast(e.msg);
			}
		});
	}
	
}
