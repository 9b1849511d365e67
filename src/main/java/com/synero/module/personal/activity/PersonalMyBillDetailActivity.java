/*
 * Shows one bill's details from the MyBillBean that the list screen puts under "billBean".
 * onCreate reads the extra, looks up the views, then fills them in ReflashView. The order module
 * code decides the type label, and only code "3" shows the extra state row and its divider. The
 * status text colour is parsed from a colour string carried by the bean.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.MyBillBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalMyBillDetailActivity extends BaseWiseActivity{

	private TextView order_num,order_title,order_time_time,bill_type_txt,order_pay,
		order_pay_pay,personal_next,bill_sum,billstate,bill_tv_success_buy;
	private RelativeLayout state_function_layout;
	private ImageView bill_type_img,line4;
	private String paytype;
	private String orderstate;
	private MyBillBean billBean;
	private String billtype;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_mybill_detail);
		setTitleView("账单详情");
		// The bean must be read and the views found before ReflashView, which uses both.
		getIntentDate();
		findView();
		ReflashView();
	}

	
	private void getIntentDate() {
		Intent intent = getIntent();
		billBean = (MyBillBean) intent.getSerializableExtra("billBean");
	}


	private void findView() {
		bill_sum = (TextView) findViewById(R.id.bill_sum);
		order_title = (TextView) findViewById(R.id.order_title_title);
		order_num = (TextView) findViewById(R.id.order_num_num);
		order_time_time = (TextView) findViewById(R.id.order_time_time);
		bill_type_img = (ImageView) findViewById(R.id.bill_type_img);
		personal_next = (TextView) findViewById(R.id.personal_next);
		bill_type_txt = (TextView) findViewById(R.id.bill_type_txt);
		order_pay = (TextView) findViewById(R.id.order_pay);
		order_pay_pay = (TextView) findViewById(R.id.order_pay_pay);
		billstate = (TextView) findViewById(R.id.billstate);
		state_function_layout = (RelativeLayout) findViewById(R.id.state_function_layout);
		bill_tv_success_buy = (TextView) findViewById(R.id.bill_tv_success_buy);
		line4 = (ImageView) findViewById(R.id.line4);
	}
	
	private void ReflashView() {
		orderstate = billBean.getOrder_status();
		billtype = billBean.getOrder_module();
		paytype = billBean.getPay_source();
		// total_amount was already converted by the list screen into a signed two-decimal string.
		bill_sum.setText(billBean.total_amount);
		order_title.setText(billBean.getOrder_title());
		bill_tv_success_buy.setText(billBean.getCom_name());
		order_num.setText(billBean.getOrder_sn());
		// created_at holds seconds, which getStrTime formats as "yyyy MM-dd HH:mm".
		order_time_time.setText(getStrTime(billBean.getCreated_at()));
		ImageUtil.getInstance().displayImage(PersonalMyBillDetailActivity.this, bill_type_img, billBean.getCom_ico(),R.drawable.m_default_circle);
		// Only module "3" shows state_function_layout and line4. Every other value hides both.
		if ("3".equals(billtype)) {
			line4.setVisibility(View.VISIBLE);
			state_function_layout.setVisibility(View.VISIBLE);
		}else{
			line4.setVisibility(View.GONE);
			state_function_layout.setVisibility(View.GONE);
		}
		if ("1".equals(billtype)) {
			bill_type_txt.setText("普通商品");
		}else if ("2".equals(billtype)) {
			bill_type_txt.setText("电影票");
		}else if ("3".equals(billtype)) {
			bill_type_txt.setText("汽车票");
		}else if ("4".equals(billtype)) {
			bill_type_txt.setText("充值");
		}else if ("5".equals(billtype)) {
			bill_type_txt.setText("生活缴费");
		}else{
			bill_type_txt.setText("");
		}
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException otherwise.
		personal_next.setTextColor(Color.parseColor(billBean.getStatus_color()));
		personal_next.setText(billBean.getStatus_txt());
		order_pay_pay.setText(billBean.getPay_source_txt());
	}

	public static String getStrTime(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM-dd HH:mm");
		// Long.valueOf throws NumberFormatException for a non-numeric string.
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}
	
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy MM-dd HH:mm").format(new Date(time * 1000));
	}
	
	/**
	 * The screen has no refresh or paging, so these overrides do nothing.
	 */
	@Override
	public void viewRefresh() {
	}

	@Override
	public void viewLoadMore() {
	}
	
}
