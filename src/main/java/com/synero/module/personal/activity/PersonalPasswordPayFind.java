/*
 * First step of resetting a forgotten payment password: the user requests an SMS code for the
 * stored phone number and submits it for checking. setCodeTask asks HttpPersonalService to send
 * the code and starts a countdown on the button. A tap on confirm stores the trimmed code and
 * calls checkVerifyCodeTask. If the code is accepted, PersonalFindPayPwdQuestion opens with the
 * mobile number and code. When that screen returns RESULT_OK, this one closes as well.
 */
package com.synero.module.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.personal.R;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 忘记支付密码
 */
public class PersonalPasswordPayFind extends BaseWiseActivity {

    /**
     * Set in onCreate to this instance's toString and passed as the first argument to every
     * service call made here.
     */
    public String TAG;
    private Context mContext;

    private EditText mSecurity;

    private TextView mFront;
    private TextView mBack;
    private TextView mGetSecurity;
    private Button mConfirm;
    /**
     * The trimmed code, stored on the confirm tap; checkVerifyCodeTask sends it and also forwards
     * it to the next screen.
     */
    private String mSecuritys;
    private String mMobile;
    private PersonalCountTime mMyCountTime;
    private Animation shake;// 抖动
    private ImageView personal_verify_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.toString();
        setContentView(R.layout.personal_pay_password_find);
        setTitleView("重置支付密码");
        mContext = this;
        findView();
        initView();
    }

    private void findView() {
        mSecurity = this.findViewById(R.id.personal_pay_find_verify);
        mGetSecurity = this.findViewById(R.id.person_find_code_button);
        mConfirm = this.findViewById(R.id.personal_pay_password_find_button);

        mFront = (TextView) findViewById(R.id.personal_pay_front);
        mBack = (TextView) findViewById(R.id.personal_pay_back);

        shake = AnimationUtils.loadAnimation(mContext, R.anim.personal_shake);// 加载动画资源文件
        personal_verify_icon = (ImageView) findViewById(R.id.personal_verify_icon);

    }

    private void initView() {
        mMobile = UserUtils.INSTANCE.getPhoneNumber();
        // Needs a phone number of at least 11 characters; the two labels then show its first three
        // and last four characters on either side of the masked part.
        mSecurity.setHint(mMobile.substring(0, 3) + "****" + mMobile.substring(7, 11) + "短信验证码");
        mFront.setText(mMobile.substring(0, 3));
        mBack.setText(mMobile.substring(7, 11));

        mGetSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCodeTask();
            }
        });

        mSecurity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed length, and confirm is enabled only when it is more than 4:
                // "12345" enables the button, "1234" does not.
                int len = s.toString().trim().length();
                if (len > 0) {
                    personal_verify_icon.setImageResource(R.drawable.personal_icon_verification_code_black);
                    if (len > 4) {
                        mConfirm.setEnabled(true);
                    } else {
                        mConfirm.setEnabled(false);
                    }
                } else {
                    personal_verify_icon.setImageResource(R.drawable.personal_icon_verification_code_gray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only if it is currently active for the code field, before
                // the request starts.
                if (imm.isActive(mSecurity) == true) {
                    imm.hideSoftInputFromWindow(mSecurity.getWindowToken(), 0);
                }
                mSecuritys = mSecurity.getText().toString().trim();

                checkVerifyCodeTask();
            }
        });

    }

    /**
     * Any request code is handled the same way; RESULT_OK from the question screen closes this
     * screen too, so the user does not land back on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private HttpPersonalService service = new HttpPersonalService();

    /**
     * 验证码获取
     */
    private void setCodeTask() {
        // Disabled so repeated taps cannot send another request while this one is pending; each
        // failure path turns it back on.
        mGetSecurity.setEnabled(false);
        service.sendCode(TAG, mMobile, "2", new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult data) {
                if (data.getCode() != 0) {
                    mGetSecurity.setEnabled(true);
                    showToast(data.getMessage());
                    return;
                }
                // The countdown gets 60000 ms and 100 ms values and the code button, as in the
                // change flow.
                mMyCountTime = new PersonalCountTime(mContext, 60000L, 100L, mGetSecurity, "重新获取", "重试", null, false);
                mMyCountTime.start();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mGetSecurity.getWindowToken(), 0);
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                if (mGetSecurity != null) {
                    mGetSecurity.setEnabled(true);
                }
                showToast(msg.msg);
            }
        });
    }

    /**
     * 校验验证码
     */
    private void checkVerifyCodeTask() {
        showDialog();
        // Sends the stored mobile number and code, with an empty string as the fourth argument.
        service.verifyCode(TAG, mMobile, mSecuritys, "", new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult data) {
                dismissDialog();
                // Both conditions must hold to move on: a response with code 0 but a non-empty
                // message still goes to the alert branch.
                if (data.getCode() == 0 && TextUtils.isEmpty(data.getMessage())) {
                    Intent intent = new Intent(PersonalPasswordPayFind.this, PersonalFindPayPwdQuestion.class);
                    intent.putExtra("mobile", mMobile);
                    intent.putExtra("verifycode", mSecuritys);
                    // Request code 0; the result comes back through onActivityResult.
                    startActivityForResult(intent, 0);
                } else {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK on the alert clears and focuses the field so a new code
                            // can be typed; clearing it also makes the watcher gray the icon.
                            mSecurity.requestFocus();
                            mSecurity.setText("");
                        }
                    };
                    DialogHelper.showAlert(mContext, false, false, "提示", data.getMessage(), "确定", null, listener);
                }
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                // The progress dialog is dismissed on every outcome before the message is shown.
                dismissDialog();
                showToast(msg.msg);
            }
        });
    }

    @Override
    public void viewRefresh() {

    }

    @Override
    public void viewLoadMore() {

    }
}
