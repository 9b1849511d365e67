/*
 * Collects a phone number and a verification code for password recovery, asks the server to send
 * and then check that code, and passes both values to PersonalPasswordResetNext once the code is
 * accepted. Two text watchers copy the fields into mMobile and verifycode and switch the two
 * buttons on and off. The send-code button calls getCheckCode and the confirm button calls
 * requestServer. Both requests go through one HttpPersonalService instance, tagged with this
 * activity's TAG, and their callbacks update the same buttons.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 找回密码页面
 */
public class PersonalPasswordReset extends BaseWiseActivity {
    private EditText mPhoneNum;// 手机号码
    private EditText mVerifycode;// 验证码
    private Button mConfrim;// 确定
    private Button mVerifycodebtn;// 获取验证码
    private Animation shake;
    private Context mContext;
    /**
     * Phone number as last copied from the phone field by its watcher; getCheckCode and
     * requestServer read this copy rather than the field itself.
     */
    private String mMobile;
    /**
     * Countdown created only after the server accepts a send-code request; it is handed the
     * send-code button when built.
     */
    private PersonalCountTime mMyCountTime = null;
    /**
     * Latest text of the code field, copied by its watcher; requestServer sends it and forwards it
     * to the next screen.
     */
    private String verifycode;
    public HttpPersonalService service = new HttpPersonalService();
    public String TAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's own string form is the tag passed with each service request made from
        // this screen.
        TAG = toString();
        setContentView(R.layout.personal_psw_reset);
        setTitleView("找回密码");
        // Callers see a canceled result; nothing in this screen sets any other result.
        setResult(RESULT_CANCELED);
        mContext = this;
        findView();
        initView();
    }

    /**
     * 提取组件
     */
    private void findView() {
        mPhoneNum = (EditText) findViewById(R.id.recover_phonenum);
        mVerifycode = (EditText) findViewById(R.id.recover_vercode);
        mConfrim = (Button) findViewById(R.id.recover_password_change_button);
        mVerifycodebtn = (Button) findViewById(R.id.recover_code_button);
        shake = AnimationUtils.loadAnimation(mContext, R.anim.personal_shake);

        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mMobile = mPhoneNum.getText().toString();
                    // Only an exact length of 11 enables the send-code button, so 10 or 12
                    // characters disable it; the number's format is checked later in getCheckCode.
                    if (s.length() == 11 && mMobile.length() == 11) {

                        mVerifycodebtn.setEnabled(true);
                    } else {

                        mVerifycodebtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mVerifycode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    verifycode = mVerifycode.getText().toString();
                    // Confirm becomes available once a code is typed and a phone number has
                    // already been captured; typing the code while mMobile is still null leaves it
                    // disabled.
                    if (s.length() > 0 && verifycode.length() > 0 && mMobile != null && !mMobile.equals("")) {
                        mConfrim.setEnabled(true);
                    } else {
                        mConfrim.setEnabled(false);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 初始化事件
     */
    private void initView() {
        mVerifycodebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });
        mConfrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mVerifycode.getWindowToken(), 0); //强制隐藏键盘
                }
                requestServer();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // 手机号码验证
        if (!Util.isMobileValid(mMobile)) {
            // Invalid numbers stop here, before any request is made and with the button state
            // unchanged.
            showToast("请输入正确的手机号码");
            return;
        }

        // 发送验证码
        mVerifycodebtn.setEnabled(false);
        // The button is disabled just before this call so repeated taps cannot send several
        // requests; each failure path turns it back on, while success leaves it disabled and hands
        // it to the countdown.
        service.sendCode(TAG, mMobile, "2", new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                // Any result code other than 0 means no code was sent: the message is shown and the
                // button is re-enabled so the user can try again, with no countdown.
                if (result.getCode() != 0) {
                    showToast(result.getMessage());
                    mVerifycodebtn.setEnabled(true);
                } else {
                    // 倒数60秒 mVerifycodebtn 60秒后显示的内容 倒数的内容
                    mMyCountTime = new PersonalCountTime(mContext, 60000, 100, mVerifycodebtn, "重新获取", "重试", null, false);
                    mMyCountTime.start();
                    // The keyboard is hidden only on success, after the countdown has started.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mVerifycodebtn.getWindowToken(), 0); //强制隐藏键盘
                }

            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                if (mVerifycodebtn != null) {
                    mVerifycodebtn.setEnabled(true);
                }
                showToast(errorMsg.msg);
            }
        });

    }

    /**
     * 校验验证码
     */
    private void requestServer() {
        // Sends the captured phone number and code with an empty third argument; the screen moves
        // on only when the result code is 0.
        service.verifyCode(TAG, mMobile, verifycode, "", new CallBack<DataResult>() {

            @Override
            public void onSuccess(DataResult result) {

                if (result.getCode() == 0) {
                    // The extra keys "account" and "verifycode" are the ones
                    // PersonalPasswordResetNext reads in its initView, so both sides must use the
                    // same names.
                    Intent intent = new Intent(getContext(), PersonalPasswordResetNext.class);
                    intent.putExtra("account", mMobile);
                    intent.putExtra("verifycode", verifycode);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the next screen does not
                    // return here.
                    finish();
                } else {
                    // Any non-zero code keeps the user on this screen and shows the server's
                    // message.
                    showToast(result.getMessage());
                }

            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                showToast(errorMsg.msg);
                dismissDialog();

            }
        });

    }

}
