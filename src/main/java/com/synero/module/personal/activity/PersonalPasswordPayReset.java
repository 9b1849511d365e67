/*
 * Collects a new pay password twice and submits it to the reset service, together with the three
 * question ids, the answers, the verification code and the mobile number carried by the starting
 * intent. findView wires watchers that switch the lock icons and enable the confirm button.
 * initView reads the intent extras and handles the click, and resetPwdTask reports the outcome.
 * The activity finishes with RESULT_OK only when the server returns code 0 and an empty message.
 */
package com.synero.module.personal.activity;

import android.app.Activity;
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

public class PersonalPasswordPayReset extends BaseWiseActivity {

	public String TAG;

	private String mAn1, mAn2, mAn3;
	private String mID1, mID2, mID3;
	public HttpPersonalService service = new HttpPersonalService();
	private EditText mNewPassword;
	private EditText mPasswordSure;
	private Button mConfrim;
	private Context mContext;
	private Animation shake;
	private String mNew;
	private String mSure;
	private String verifycode;
	private String mMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.toString();
		setContentView(R.layout.personal_pay_password_reset);
		setTitleView("重置支付密码");
		// Replaced by RESULT_OK only after a successful reset.
		setResult(Activity.RESULT_CANCELED);
		mContext = this;
		findView();
		initView();
	}

	private void findView() {
		mNewPassword=(EditText) findViewById(R.id.personal_pay_password_change_new);
		mPasswordSure=(EditText) findViewById(R.id.personal_pay_password_change_new_again);
		mConfrim=(Button) findViewById(R.id.personal_pay_password_change_button);
		shake = AnimationUtils.loadAnimation(mContext, R.anim.personal_shake);
		final ImageView password1_icon=(ImageView) findViewById(R.id.password1_icon);
		final ImageView password2_icon=(ImageView) findViewById(R.id.password2_icon);
		mNewPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The icon is black while this field has text and gray when it is empty; the
				// button state is re-evaluated only while the field is non-empty and is enabled
				// when both fields hold at least 8 characters, so lengths of 8 and 7 leave it
				// disabled.
				if (s.length() > 0) {
					password1_icon.setImageResource(R.drawable.personal_icon_password_black);
					if (s.length() >= 8 && mPasswordSure.length() >= 8) {
						mConfrim.setEnabled(true);
					} else {
						mConfrim.setEnabled(false);
					}
				}else{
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

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the first watcher for the confirmation field and its own icon.
				if (s.length() > 0) {
					password2_icon.setImageResource(R.drawable.personal_icon_password_black);
					if (s.length() >= 8 && mNewPassword.length() >= 8) {
						mConfrim.setEnabled(true);
					} else {
						mConfrim.setEnabled(false);
					}
				}else{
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

	private void initView() {
		mAn1 = getIntent().getStringExtra("answer1");
		mAn2 = getIntent().getStringExtra("answer2");
		mAn3 = getIntent().getStringExtra("answer3");
		// The question extras hold question ids, which are sent as such next to the matching
		// answers.
		mID1 = getIntent().getStringExtra("question1");
		mID2 = getIntent().getStringExtra("question2");
		mID3 = getIntent().getStringExtra("question3");
		verifycode = getIntent().getStringExtra("verifycode");
		mMobile = getIntent().getStringExtra("mobile");
		mConfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Hides the keyboard before any toast, animation or dialog appears.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(mNewPassword.getWindowToken(), 0);
                }
                mNew = mNewPassword.getText().toString().trim();
                mSure = mPasswordSure.getText().toString().trim();
                // Only the new password is checked with Util.isPayPassword, and on failure it is
                // focused and shaken; the confirmation is only compared for equality after both
                // are trimmed.
                if (!Util.isPayPassword(mNew)) {
                    showToast("新密码不符合规范，请重新输入");
                    mNewPassword.requestFocus();
                    mNewPassword.startAnimation(shake);
                } else if (!mSure.equals(mNew)) {
                    showToast("两次密码输入不一致，请重新输入");
                } else {
                    resetPwdTask();
                }
            }
        });
    }

    /**
     * 重置密码请求
     */
    private void resetPwdTask() {
        showDialog();
        // Both entries are sent, followed by the mobile number, the verification code and the
        // three id and answer pairs in field order.
        service.reset_pay_psw(TAG, mNew, mSure, mMobile, verifycode, mID1, mAn1, mID2, mAn2, mID3, mAn3, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult dataResult) {
                dismissDialog();
                // A response that reaches onSuccess still counts as a failure unless its code is 0
                // and its message is empty; any other response shows the server message in an
                // alert.
                if (dataResult.getCode() == 0 && "".equals(dataResult.getMessage())) {
                    showToast("支付密码重置成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // The OK listener does nothing, so closing the alert leaves the user on this
                    // screen to try again.
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }

                    };
                    DialogHelper.showAlert(mContext, false, false, "提示", dataResult.getMessage(), "确定", null, okListener);
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                // Request failures only show a toast; nothing clears the entered passwords, so
                // they stay in the fields.
                showToast(errorMsg.msg);
            }
        });
    }
}
