/*
 * Loads an existing delivery address by the "id" intent extra into the same form, then saves edits
 * through HttpPersonalService.changeAddress or deletes the address through deleteAddress. onCreate
 * sets up a CommonTitle whose left button goes back and whose right button asks for confirmation
 * before deleting. findviews binds the views, stores the id in AreaId and starts loadData, whose
 * callback fills the fields, the space-joined region text, the three region codes and the
 * checkbox. The area field opens the same CityPicker popup, which overwrites the region text and
 * codes. Submit checks the fields, maps the checkbox to isComme and calls requestServer, which
 * splits the region text into three names.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.GetAddressDetailBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.widget.CityPicker;

public class PersonalAddressModifyActivity extends BaseWiseActivity implements
        View.OnClickListener {

    private LinearLayout add_adrass_layout;// 添加收货地址布局
    private EditText receiveredit, phonenumedit, areaeddetailit,
            postalcodeedit;// 收货人姓名输入框、电话号码输入框、详细地址输入框、邮政编码输入框
    private TextView sure, areaedit, finish;//确定、所在地区、完成
    private CheckBox bind_checkbox;// 设为默认地址
    private PopupWindow mShowDialog;
    private CityPicker cityPicker;

    /**
     * AreaId is the address id from the "id" extra and is used for loading, saving and deleting;
     * isComme holds "1" or "0" from the checkbox and is set just before each save.
     */
    private String receiveredittxt, phonenumedittxt,
            areaeddetailittxt, postalcodeedittxt, areastr, AreaId, isComme;// 表单内容、所在地区、地址id、是否默认
    /**
     * Region codes are first filled from the loaded address and replaced when the picker is
     * confirmed.
     */
    private String province_id;
    private String city_id;
    private String country_id;
    private int clientId;

    private CommonTitle mCommonTitle;
    private Context context;

    private Animation shake;// EditText抖动动画

    private HttpPersonalService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_detail_address_activity);
        context = this;
        // A CommonTitle is used instead of plain title text so the right side can carry the delete
        // action.
        mCommonTitle = new CommonTitle(getContext());
        mCommonTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle commonTitle, View v) {
                viewBack();
            }

            @Override
            public void onRightClicked(CommonTitle commonTitle, View v) {
                // Deleting needs a second tap: the positive button passes AreaId to
                // deleteUCentrtOrderStr, and the negative button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalAddressModifyActivity.this.context);
                builder.setTitle("提示");
                builder.setMessage("您确定要删除此地址？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUCentrtOrderStr(AreaId);//删除我的地址里面的地址
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void onRight2Clicked(CommonTitle commonTitle, View v) {

            }
        });
        mCommonTitle.setTitleText("编辑收货地址");
        mCommonTitle.setRightText("删除");
        setTitleView(mCommonTitle);

        // Must be created before findviews, because findviews calls loadData, which uses service
        // right away.
        service = new HttpPersonalService();

        findviews();
        setclick();
    }

    /**
     * 方法名：deleteUCentrtOrderStr()
     * 功能描述：删除收货地址
     */
    private void deleteUCentrtOrderStr(String orderId) {
        showDialog();
        service.deleteAddress(TAG, orderId, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                dismissDialog();
                showToast("删除成功!");
                viewBack();
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                showToast(msg.toString());
            }
        });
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
        add_adrass_layout = (LinearLayout) findViewById(R.id.add_adrass_layout);
        bind_checkbox = (CheckBox) findViewById(R.id.bind_checkbox);

        // The same id is later passed to changeAddress and deleteAddress, so all three calls refer
        // to one record.
        AreaId = getIntent().getStringExtra("id");

        // The request starts during onCreate, so the form is empty until the callback fills it.
        loadData(AreaId);

    }

    ///异步加载
    public void loadData(String orderId) {
        // The progress dialog is dismissed on both outcomes; on failure nothing is filled in, so
        // the form stays empty.
        showDialog();
        service.getAddressDetail(TAG, orderId, new CallBack<GetAddressDetailBean>() {
            @Override
            public void onSuccess(GetAddressDetailBean result) {
                // The names are joined with single spaces so that requestServer's split gives
                // three parts even when the picker is never opened.
                areastr = result.getProvince_name() + " " + result.getCity_name() + " " + result.getCountry_name();
                // String.valueOf turns the returned ids into the strings that changeAddress
                // expects.
                province_id = String.valueOf(result.getProvince_id());
                city_id = String.valueOf(result.getCity_id());
                country_id = String.valueOf(result.getCountry_id());
                receiveredit.setText(result.getName());
                phonenumedit.setText(result.getPhone());
                areaeddetailit.setText(result.getAddress());
                // The field shows the names with spaces removed, while areastr keeps them for the
                // split.
                areaedit.setText(areastr.replace(" ", ""));
                postalcodeedit.setText(result.getZip());
                clientId = result.getClient_id();
                // Only 0 leaves the checkbox unticked; any other is_default value ticks it.
                if (result.getIs_default() == 0) {
                    bind_checkbox.setChecked(false);
                } else {
                    bind_checkbox.setChecked(true);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg error) {
                dismissDialog();
            }
        });
    }


    /**
     * Builds a new screen-sized, focusable popup each time; tapping its background or the done
     * button closes it unchanged.
     */
    private void showPopPicker() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.personal_key_value_select, null);
        mShowDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mShowDialog.setOutsideTouchable(true);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });
        cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);
        finish = (TextView) contentView.findViewById(R.id.finish);
        sure = (TextView) contentView.findViewById(R.id.sure);
        // Confirm replaces the loaded region text and codes with the picker's choice, so a save
        // sends the new region.
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                areastr = cityPicker.getCity_string();
                province_id = cityPicker.getprovince_code_string();
                city_id = cityPicker.getCity_code_string();
                country_id = cityPicker.getCouny_code_string();
                // The picker text is shown as returned, without removing the spaces.
                areaedit.setText(areastr);
                mShowDialog.dismiss();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });
        // receiveredit only supplies the window; the popup is placed at the bottom of the screen.
        mShowDialog.showAtLocation(receiveredit, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.areaedit) {
            showPopPicker();

        } else if (v.getId() == R.id.add_adrass_layout) {
            receiveredittxt = receiveredit.getText().toString();
            phonenumedittxt = phonenumedit.getText().toString();
            areaeddetailittxt = areaeddetailit.getText().toString();
            postalcodeedittxt = postalcodeedit.getText().toString();
            // Checks run in order and only test for empty text; the first failure toasts, focuses
            // and shakes that field and stops the save.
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
            if (areaedit.getText().equals("")) {
                showToast("所在地区不能为空");
                areaedit.requestFocus();
                areaedit.startAnimation(shake);
                return;
            }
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
            // The default flag is read only after every check has passed, just before sending.
            if (bind_checkbox.isChecked()) {
                isComme = "1";
            } else {
                isComme = "0";
            }
            requestServer();
        }
    }

    ///修改提交
    private void requestServer() {
        showDialog("正在保存，请稍候...");
        // Splits on single spaces: a region text of "A B C" yields the three names "A", "B" and
        // "C" for str[0] to str[2].
        String[] str = areastr.split(" ");
        service.changeAddress(TAG, AreaId, receiveredittxt, phonenumedittxt, postalcodeedittxt, province_id, city_id, country_id, str[0], str[1], str[2], areaeddetailittxt, isComme, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                dismissDialog();
                showToast("修改成功！");
                // After a successful save the toast is shown and viewBack is called.
                viewBack();
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                // The form stays open with the user's edits so the save can be tried again.
                showToast(msg.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
