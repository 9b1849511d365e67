/*
 * Shows a coupon's usage details: onCreate sets the layout and title, reads the "CardUseDetail"
 * intent extra into useDetail, binds the TextView, then writes the text into it.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;

/**
 * Description: 卡券使用详情
 */
public class PersonalCardUseDetailActivity extends BaseWiseActivity {
    public TextView tv_use_detail;
    public String useDetail = "";    // 卡券使用的详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_card_use_detail);
        setTitleView("使用详情");
        // initView has to run before setTextUseDetail, because tv_use_detail stays null until it
        // is bound.
        getIntentData();
        initView();
        setTextUseDetail(useDetail);
    }

    private void getIntentData() {
        useDetail = getIntent().getStringExtra("CardUseDetail");
    }

    private void initView() {
        tv_use_detail = (TextView) findViewById(R.id.tv_use_detail);
    }

    public void setTextUseDetail(String UseStr) {
        tv_use_detail.setText(UseStr);
    }
}
