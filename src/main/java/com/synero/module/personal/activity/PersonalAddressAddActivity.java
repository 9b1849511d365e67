/*
 * Collects a new delivery address on a form, checks it and sends it to the server through
 * HttpPersonalService.addAddress. onCreate binds the views in findviews and registers the two
 * click targets in setclick. Tapping the area field opens a full-screen CityPicker popup, and its
 * confirm button stores the region text and three region codes in fields. Tapping the submit
 * layout reads the checkbox and text fields, checks them in order and calls requestServer.
 * requestServer splits the stored region text on spaces into three names and sends them with the
 * codes; on success it toasts and calls viewBack, and on failure it toasts the error.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.widget.CityPicker;

public class PersonalAddressAddActivity extends BaseWiseActivity implements View.OnClickListener {

    private LinearLayout add_adrass_layout;// 添加收货地址布局
    private EditText receiveredit, phonenumedit, areaeddetailit,
            postalcodeedit;// 收货人姓名输入框、电话号码输入框、详细地址输入框、邮政编码输入框
    private TextView sure, areaedit, finish;// 确定、所在地区、完成
    private CheckBox bind_checkbox;// 设为默认地址
    private Context mContext;
    private PopupWindow mShowDialog;
    private CityPicker cityPicker;

    private Animation shake;// EditText抖动动画
    private String receiveredittxt, phonenumedittxt, areaeddetailittxt,
            postalcodeedittxt;// 收货人、手机号、详细地址、邮政编码

    /**
     * Region text as returned by the picker, with the names separated by spaces; it keeps the
     * spaces because requestServer splits on them, while the on-screen text has them removed.
     */
    private String areastr;
    /**
     * Region codes from the picker; they are sent next to the region names in requestServer.
     */
    private String province_id;
    private String city_id;
    private String country_id;

    /**
     * Stays -1 until the first submit tap, which sets it to 1 (checkbox ticked) or 0; it is sent
     * as the string "1" or "0".
     */
    private int isDefult = -1;

    private HttpPersonalService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.personal_detail_address_activity);
        setTitleView("新增收货地址");
        findviews();
        setclick();

        // Created here and used only from requestServer, which runs on a click after onCreate has
        // returned.
        service = new HttpPersonalService();
    }

    private void setclick() {
        areaedit.setOnClickListener(this);
        add_adrass_layout.setOnClickListener(this);
    }

    private void findviews() {
        shake = AnimationUtils.loadAnimation(this, R.anim.personal_shake);

        receiveredit = (EditText) findViewById(R.id.receiveredit);
        phonenumedit = (EditText) findViewById(R.id.phonenumedit);
        areaeddetailit = (EditText) findViewById(R.id.areaeddetailit);
        postalcodeedit = (EditText) findViewById(R.id.postalcodeedit);
        areaedit = (TextView) findViewById(R.id.areaedit);
        bind_checkbox = (CheckBox) findViewById(R.id.bind_checkbox);
        add_adrass_layout = (LinearLayout) findViewById(R.id.add_adrass_layout);

        // Only the exact extra value "1" pre-ticks the default checkbox; any other value, or a
        // missing extra (null), leaves it unticked, and calling equals on the literal keeps a null
        // extra from throwing.
        if ("1".equals(getIntent().getStringExtra("needDefault"))) {
            bind_checkbox.setChecked(true);
        } else {
            bind_checkbox.setChecked(false);
        }
    }

    /**
     * Builds a new focusable, screen-sized popup on every call, so each time it opens the picker
     * starts from its own initial state.
     */
    private void showPopPicker() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.personal_key_value_select, null);
        mShowDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mShowDialog.setOutsideTouchable(true);
        // Tapping the popup's root view dismisses it without touching the stored region fields.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });
        cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);
        finish = (TextView) contentView.findViewById(R.id.finish);
        sure = (TextView) contentView.findViewById(R.id.sure);
        // Confirm copies the picker's current text and its three codes into the fields before
        // closing, so the last confirmed choice is the one that is submitted.
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                areastr = cityPicker.getCity_string();
                province_id = cityPicker.getprovince_code_string();
                city_id = cityPicker.getCity_code_string();
                country_id = cityPicker.getCouny_code_string();
                // For example, a picker text of "A B C" is shown as "ABC", while areastr keeps "A
                // B C" for the split.
                areaedit.setText(areastr.replace(" ", ""));
                mShowDialog.dismiss();
            }
        });
        // The done button only closes the popup, so any earlier selection stays as it was.
        finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });
        // receiveredit only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // places the popup at the bottom of the screen.
        mShowDialog.showAtLocation(receiveredit, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.areaedit) {
            showPopPicker();
        } else if (v.getId() == R.id.add_adrass_layout) {
            // The default flag is taken from the checkbox before validation, so it is updated even
            // when a check below stops the submit.
            if (bind_checkbox.isChecked()) {
                isDefult = 1;
            } else {
                isDefult = 0;
            }
            receiveredittxt = receiveredit.getText().toString();
            phonenumedittxt = phonenumedit.getText().toString();
            areaeddetailittxt = areaeddetailit.getText().toString();
            postalcodeedittxt = postalcodeedit.getText().toString();
            // Checks run in a fixed order; the first empty field shows a toast, gets focus and
            // shakes, and the method returns without contacting the server.
            if (receiveredittxt.equals("")) {
                showToast("收货人不能为空");
                receiveredit.requestFocus();
                receiveredit.startAnimation(shake);
                return;
            }
            if (phonenumedittxt.equals("")) {
                showToast("手机号码不能为空");
                phonenumedit.requestFocus();
                phonenumedit.startAnimation(shake);
                return;
            }
            // The phone format is judged by Util.isMobileValid; a rejected number shakes the field
            // but does not move the focus.
            if (!Util.isMobileValid(phonenumedittxt)) {
                showToast("请填写正确的手机号码");
                phonenumedit.startAnimation(shake);
                return;
            }
            if (areaedit.getText().equals("")) {
                showToast("所在地区不能为空");
                areaedit.requestFocus();
                areaedit.startAnimation(shake);
                return;
            }
            // The postal code is only checked for being non-empty, not for its format.
            if (postalcodeedittxt.equals("")) {
                showToast("邮政编码不能为空");
                postalcodeedit.requestFocus();
                postalcodeedit.startAnimation(shake);
                return;
            }
            if (areaeddetailittxt.equals("")) {
                showToast("详细地址不能为空");
                areaeddetailit.requestFocus();
                areaeddetailit.startAnimation(shake);
                return;
            }
            if (areaeddetailittxt.equals("")) {
                showToast("详细地址不能为空");
                areaeddetailit.requestFocus();
                areaeddetailit.startAnimation(shake);
                return;
            }
            if (areaeddetailittxt.equals("")) {
                showToast("详细地址不能为空");
                areaeddetailit.requestFocus();
                areaeddetailit.startAnimation(shake);
                return;
            }

            // Reached only when every check above has passed.
            requestServer();
        }
    }


    /**
     * Shows the progress dialog first; the success and failure callbacks are what dismiss it.
     */
    private void requestServer() {
        showDialog("正在保存，请稍候...");
        try {
            // Splits on single spaces: a region text of "A B C" gives str[0]="A", str[1]="B" and
            // str[2]="C", which are sent as the three region names.
            String[] str = areastr.split(" ");
            service.addAddress(TAG, receiveredittxt, phonenumedittxt, postalcodeedittxt, province_id, city_id, country_id, str[0], str[1], str[2], areaeddetailittxt, isDefult + "", new CallBack<DataResult>() {
                @Override
                public void onSuccess(DataResult result) {
                    Log.e(TAG, "onSuccess");
                    dismissDialog();
                    showToast("添加成功");
                    // A successful add ends this screen through viewBack after the toast.
                    viewBack();
                }

                @Override
                public void onFailure(ErrorMsg msg) {
                    Log.e(TAG, "onFailure");
                    dismissDialog();
                    // The server or network error is shown to the user as its toString text, and
                    // the form stays open for another try.
                    showToast(msg.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
