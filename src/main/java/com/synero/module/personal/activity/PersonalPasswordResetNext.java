/*
 * Second step of password recovery: takes a new password twice and submits it together with the
 * phone number and verification code that PersonalPasswordReset put into the launching intent.
 * Watchers on both fields switch the lock icons and enable the confirm button only when both
 * fields hold at least six characters. The click handler then checks format and equality before
 * resetPwdTask calls the service. A progress dialog covers the request, and the screen closes with
 * RESULT_OK only when the server answers with code 0 and an empty message.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 重置密码
 */
public class PersonalPasswordResetNext extends BaseWiseActivity {
    private EditText mNewPassword;
    private EditText mPasswordSure;
    private Button mConfrim;
    private Animation shake;
    private Context mContext;

    /**
     * mNew and mSure are filled, trimmed, by the click handler and then read by resetPwdTask, so
     * they hold the values from the last confirm tap.
     */
    private String mNew;// 新密码
    private String mSure;// 重复密码

    private String verifycode;
    private String mMobile;
    public HttpPersonalService service = new HttpPersonalService();
    public String TAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the request tag for the reset call.
        TAG = toString();
        setContentView(R.layout.personal_psw_reset_next);
        setTitleView("找回密码");
        // Stays the result unless a successful reset replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        mContext = this;
        findView();
        initView();
    }

    /**
     * 提取组件
     */
    private void findView() {
        mNewPassword = (EditText) findViewById(R.id.personal_pay_password_change_new);
        mPasswordSure = (EditText) findViewById(R.id.personal_pay_password_change_new_again);
        mConfrim = (Button) findViewById(R.id.personal_pay_password_change_button);

        shake = AnimationUtils.loadAnimation(mContext, R.anim.personal_shake);
        final ImageView password1_icon = (ImageView) findViewById(R.id.password1_icon);
        final ImageView password2_icon = (ImageView) findViewById(R.id.password2_icon);

        mNewPassword.addTextChangedListener(new TextWatcher() {

            /**
             * 监视输入
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    password1_icon.setImageResource(R.drawable.personal_icon_password_black);

                    // Both lengths are checked on every change, so the field edited last decides:
                    // new "abc123" with confirm "abc12" stays disabled, and one more character in
                    // confirm enables it.
                    if (s.length() >= 6 && mPasswordSure.length() >= 6) {
                        mConfrim.setEnabled(true);
                    } else {
                        mConfrim.setEnabled(false);
                    }
                } else {
                    // Clearing the field only turns the icon gray; the button keeps the state it
                    // already had.
                    password1_icon.setImageResource(R.drawable.personal_icon_password_gray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPasswordSure.addTextChangedListener(new TextWatcher() {

            /**
             * 监视输入
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    password2_icon.setImageResource(R.drawable.personal_icon_password_black);

                    // Mirrors the first watcher with the roles of the two fields swapped.
                    if (s.length() >= 6 && mNewPassword.length() >= 6) {
                        mConfrim.setEnabled(true);
                    } else {
                        mConfrim.setEnabled(false);
                    }
                } else {
                    password2_icon.setImageResource(R.drawable.personal_icon_password_gray);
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
     * 初始化
     */
    private void initView() {
        // These extras come from PersonalPasswordReset under the same keys; if an extra is absent,
        // the field stays null and is sent as such.
        verifycode = getIntent().getStringExtra("verifycode");
        mMobile = getIntent().getStringExtra("account");
        mConfrim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mNewPassword.getWindowToken(), 0); //强制隐藏键盘
                }

                // Both values are trimmed, so "abc123 " and "abc123" count as equal, and the
                // trimmed text is what gets sent.
                mNew = mNewPassword.getText().toString().trim();
                mSure = mPasswordSure.getText().toString().trim();
                // 密码格式验证
                if (!Util.isPassword(mNew)) {
                    // A format failure focuses and shakes the new-password field, while a mismatch
                    // below only shows a toast.
                    showToast("6-16位字符,必须包含数字和字母(区分大小写)");
                    mNewPassword.requestFocus();
                    mNewPassword.startAnimation(shake);
                    return;
                }
                if (!mNew.equals(mSure)) {
                    showToast("两次输入的密码不一致，请重新输入");
                    return;
                }
                // 调用重置密码接口
                resetPwdTask();
            }
        });

    }

    /**
     * 接口
     */
    private void resetPwdTask() {
        // Both callbacks below dismiss this dialog before doing anything else.
        showDialog();
        service.reset_psw(TAG, mNew, mSure, mMobile, verifycode, new CallBack<DataResult>() {

            @Override
            public void onSuccess(DataResult result) {
                dismissDialog();
                // Success needs both a zero code and an empty message; a zero code with any
                // message text still goes to the alert branch.
                if (result.getCode() == 0 && "".equals(result.getMessage())) {
                    showToast("密码重置成功");
                    // RESULT_OK replaces the canceled result set in onCreate before the screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The listener body is empty; the alert only shows the server message, and the
                    // user stays on this screen to try again.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    };

                    DialogHelper.showAlert(mContext, false, false, "提示", result.getMessage(), "确定", null, listener);
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                // Request failures show a toast instead of the alert used when the server rejects
                // the reset.
                showToast(errorMsg.msg);
            }
        });

    }

}
