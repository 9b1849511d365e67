/*
 * Runs the first step of phone registration: the user enters a mobile number, requests an SMS
 * code, may add an invitation code, and the code is checked with the server before the password
 * step. Text watchers swap each field's icon and enable the code and next buttons from input
 * lengths, and clicks lead to getCheckCode, attemptRegister or the protocol web page. The string
 * fields are captured at click time and read later inside the network callbacks. After a
 * successful check the values go as extras to RegisterNextActivity, started with request code 1.
 * When it returns RESULT_OK, this screen passes an "isRegist" result to its own caller and closes.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 注册~界面
 */
public class RegisterActivity extends BaseWiseActivity {


    /**
     * Set to this.toString() in onCreate and passed as the first argument of every service request
     * made here.
     */
    public String TAG;
    private EditText et_mobile, et_code, et_yaoqing;
    /**
     * usernameStr and mobileStr both hold the same trimmed mobile text. They are captured when a
     * button is pressed, so the callback sends the values that were validated, not any later
     * edits.
     */
    private String usernameStr, mobileStr, verifycodeStr, yaoqingStr;
    private Button btn_next, btn_code;
    private TextView tv_regist_privacy;
    private HttpPersonalService service = new HttpPersonalService();

    private CheckBox mCheckBox;
    private Animation shake;//抖动效果
    /**
     * Replaced by a new instance each time the server accepts a send-code request.
     */
    private PersonalCountTime mMyCountTime = null;
    /**
     * Kept as a field because inside the anonymous callbacks "this" would refer to the callback
     * object, not the activity.
     */
    private Context mContext = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.toString();
        setContentView(R.layout.register_activity);
        setTitleView("注册");
        // Loaded once here and replayed on whichever field fails validation in attemptRegister.
        shake = AnimationUtils.loadAnimation(this, R.anim.personal_shake);
        initView();
    }

    private void initView(){
        tv_regist_privacy = (TextView)findViewById(R.id.tv_regist_privacy);
        final ImageView iconMoible = (ImageView) findViewById(R.id.icon_mobile);
        final ImageView iconCode = (ImageView) findViewById(R.id.icon_code);
        final ImageView iconYaoqing = (ImageView) findViewById(R.id.icon_yaoqing);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        btn_code = (Button) findViewById(R.id.btn_code);
        et_code = (EditText) findViewById(R.id.et_code);
        et_yaoqing = (EditText) findViewById(R.id.et_yaoqing);
        btn_next = (Button) findViewById(R.id.btn_next);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field only swaps the icon back to gray; the button states are left
                // as they were.
                if (s.length() > 0) {
                    iconMoible.setImageResource(R.drawable.personal_icon_phone_black);
                    // Both buttons are enabled only at exactly 11 characters and while the code
                    // button's label does not contain "重试". For example, 10 digits keep them
                    // disabled, and the 11th digit enables them unless that label is still
                    // showing.
                    if(s.length() != 11 || btn_code.getText().toString().contains("重试")){
                        btn_code.setEnabled(false);
                        btn_next.setEnabled(false);
                    }else{
                        btn_code.setEnabled(true);
                        btn_next.setEnabled(true);
                    }
                } else {
                    iconMoible.setImageResource(R.drawable.personal_icon_phone_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty code field only resets the icon and leaves the next button unchanged.
                if (s.length() > 0) {
                    iconCode.setImageResource(R.drawable.personal_icon_verification_code_black);
                    // Next is enabled only when the code has at least 4 characters and the mobile
                    // field has exactly 11. For example, the code "123" keeps it disabled, and a
                    // fourth digit enables it.
                    if(s.length() < 4 || et_mobile.getText().length() != 11){
                        btn_next.setEnabled(false);
                    }else{
                        btn_next.setEnabled(true);
                    }
                } else {
                    iconCode.setImageResource(R.drawable.personal_icon_verification_code_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_yaoqing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iconYaoqing.setImageResource(R.drawable.personal_icon_yaoqing);
                } else {
                    iconYaoqing.setImageResource(R.drawable.personal_icon_yaoqing_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCheckBox = (CheckBox) findViewById(R.id.bind_checkbox);
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
        tv_regist_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindUrlRules();
            }
        });
    }

    /**
     * The watchers only gate the buttons on length, so the full checks run again here. They run in
     * order: valid mobile, then a non-empty code, then the agreement checkbox, and only the first
     * failure is reported. Nothing is sent unless all three pass.
     */
    private void attemptRegister(){
        usernameStr = et_mobile.getText().toString().trim();
        mobileStr = et_mobile.getText().toString().trim();
        verifycodeStr = et_code.getText().toString().trim();
        yaoqingStr = et_yaoqing.getText().toString().trim();
        if (!Util.isMobileValid(mobileStr)){
            showToast("请输入正确的手机号码");
            et_mobile.requestFocus();
            et_mobile.startAnimation(shake);
        }else if(TextUtils.isEmpty(verifycodeStr)){
            showToast("请输入正确的验证码");
            et_code.requestFocus();
            et_code.startAnimation(shake);
        }else if(!mCheckBox.isChecked()){
            showToast("请先同意服务条款再进行注册");
        }else{
            requestServer();
        }
    }

    private void bindUrlRules() {
        MyParams params=new MyParams();
        // The page address is built as host + "cache/" + the configured city id +
        // "/register-protocol.html", so each city gets its own protocol file.
        params.put("url", PersonalHostConstant.Personal_Host +"cache/"+ AppCenter.INSTANCE.appConfig().getCityId() +"/register-protocol.html");
        params.put("palau_header","1");
        // The parameters are appended to a native URI that the Dispatcher resolves into its web
        // screen.
        Dispatcher.dispatch("native://web/?act=palau" + Util.appendParams(params),getContext());
    }

    /**
     * A dialog is shown for the duration of the request and dismissed in every callback branch.
     * Only a result code of 0 opens the next step; any other code shows the server's message and
     * leaves the user on this screen.
     */
    private void requestServer(){
        showDialog();
        service.verifyCode(TAG, mobileStr, verifycodeStr,yaoqingStr, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult dataResult) {
                if(dataResult.getCode()==0){
                    Intent registerNextitent=new Intent(getContext(), RegisterNextActivity.class);
                    registerNextitent.putExtra("et_username", usernameStr);
                    registerNextitent.putExtra("et_mobile",mobileStr);
                    registerNextitent.putExtra("verifycode", verifycodeStr);
                    registerNextitent.putExtra("yaoqingcode", yaoqingStr);
                    // onActivityResult checks only the result code, not this request code 1.
                    startActivityForResult(registerNextitent,1);
                    dismissDialog();
                }else {
                    showToast(dataResult.getMessage());
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                showToast(errorMsg.msg);
                dismissDialog();
            }
        });

    }

    /**
     * The phone number is validated locally before any request is made. The button is disabled
     * before the call so repeated taps cannot send several requests while one is pending. The
     * failure path enables it again.
     */
    private void getCheckCode(){
        mobileStr = et_mobile.getText().toString().trim();
        if (!Util.isMobileValid(mobileStr)) {
            showToast("请输入正确的手机号码");
            return;
        }
        btn_code.setEnabled(false);
        // The literal "1" is passed through to sendCode unchanged.
        service.sendCode(TAG, mobileStr, "1",new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult dataResult) {
                // Any result other than 0 is treated as a refusal: its message is shown and the button is
                // released at once, with no countdown.
                if(dataResult.getCode()!=0){
                    showToast(dataResult.getMessage());
                    btn_code.setEnabled(true);
                }else {
                    // The countdown runs for 60000 ms with a tick every 100 ms and is bound to
                    // btn_code with the two label texts shown.
                    mMyCountTime = new PersonalCountTime(mContext, 60000L, 100L, btn_code, "重新获取", "重试", null,false);
                    mMyCountTime.start();
                    // The keyboard is closed after a code is sent.
                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btn_code.getWindowToken(), 0);
                }

            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                if (btn_code != null) {
                    btn_code.setEnabled(true);
                }
                showToast(errorMsg.msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, such as backing out of the password step, leaves this
        // screen open for another attempt.
        if (resultCode == RESULT_OK) {
            Intent mIntent=new Intent();
            mIntent.putExtra("isRegist", true);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }
}
