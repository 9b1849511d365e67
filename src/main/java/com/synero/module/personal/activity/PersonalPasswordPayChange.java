/*
 * Lets a signed-in user change the payment password by entering the old password, the new one
 * twice and an SMS code sent to the stored phone number. onCreate sets the layout, then findView
 * binds the views and initView wires them. Four text watchers turn the confirm button on or off as
 * the fields fill. A tap on confirm checks the new password locally, then setPayPasswordChangeTask
 * sends everything to HttpPersonalService. The code button calls setCodeTask, which asks the
 * service to send an SMS and starts a countdown on that button.
 */
package com.synero.module.personal.activity;

import android.content.Context;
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
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 修改支付密码
 */
public class PersonalPasswordPayChange extends BaseWiseActivity {

	/**
	 * Set in onCreate to this instance's toString and passed as the first argument to every
	 * service call made here.
	 */
	public String TAG;
	private Context mContext;

	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mNewPasswordAgain;
	private EditText mSecurity;

	private Button mGetSecurity;
	private Button mConfirm;

	/**
	 * Copies of the field text, taken when confirm is tapped; setPayPasswordChangeTask reads them,
	 * so it must only run after the click handler has filled them.
	 */
	private String mOldPw;
	private String mNewPw1;
	private String mNewPw2;
	private String mSecuritys;
	private String mMobile;

	/**
	 * A new instance is made on each successful code request.
	 */
	private PersonalCountTime mMyCountTime;

	private Animation shake;// 抖动
	private ImageView password_icon, password2_icon, password3_icon, password4_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.toString();
		setContentView(R.layout.personal_pay_password_change);
		setTitleView("修改支付密码");
		mContext = this;

		// findView must run first: initView attaches listeners to the views it binds, and the
		// shake animation loads with mContext, which is set just above.
		findView();
		initView();
	}

	private void findView() {
		mOldPassword = this.findViewById(R.id.personal_pay_password_change_old);
		mNewPassword = this.findViewById(R.id.personal_pay_password_change_new);
		mNewPasswordAgain = this.findViewById(R.id.personal_pay_password_change_new_again);
		mSecurity = this.findViewById(R.id.personal_pay_change_verify);

		mGetSecurity = this.findViewById(R.id.person_get_code_button);
		mConfirm = this.findViewById(R.id.personal_pay_password_change_button);
		shake = AnimationUtils.loadAnimation(mContext, R.anim.personal_shake);// 加载动画资源文件
		password_icon = findViewById(R.id.password_icon);
		password2_icon = findViewById(R.id.password2_icon);
		password3_icon = findViewById(R.id.password3_icon);
		password4_icon = findViewById(R.id.password4_icon);
	}

	private void initView() {
		mMobile = UserUtils.INSTANCE.getPhoneNumber();

		// The phone number needs at least 11 characters or substring throws; for example
		// "12345678901" gives the hint "123****8901短信验证码".
		mSecurity.setHint(mMobile.substring(0, 3) + "****" + mMobile.substring(7, 11) + "短信验证码");

		mGetSecurity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCodeTask();
			}
		});

		// Each of the four watchers turns its own icon black while its field has text and gray
		// when it is empty. While its field has text, it enables confirm only if the old password
		// is non-empty, the new password and its repeat each have at least 8 characters, and the
		// code has at least 4.
		mOldPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int len = s.length();
				if (len > 0) {
					password_icon.setImageResource(R.drawable.personal_icon_password_black);
					if (len >= 0 && mNewPassword.length() >= 8 && mNewPasswordAgain.length() >= 8 && mSecurity.length() >= 4) {
						mConfirm.setEnabled(true);
					} else {
						mConfirm.setEnabled(false);
					}
				} else {
					password_icon.setImageResource(R.drawable.personal_icon_password_gray);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mNewPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int len = s.length();
				if (len > 0) {
					password2_icon.setImageResource(R.drawable.personal_icon_password_black);

					if (len >= 8 && mOldPassword.length() > 0 && mNewPasswordAgain.length() >= 8 && mSecurity.length() >= 4) {
						mConfirm.setEnabled(true);
					} else {
						mConfirm.setEnabled(false);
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

		mNewPasswordAgain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int len = s.length();
				if (len > 0) {
					password3_icon.setImageResource(R.drawable.personal_icon_password_black);
					if (len >= 8 && mOldPassword.length() > 0 && mNewPassword.length() >= 8 && mSecurity.length() >= 4) {
						mConfirm.setEnabled(true);
					} else {
						mConfirm.setEnabled(false);
					}
				} else {
					password3_icon.setImageResource(R.drawable.personal_icon_password_gray);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mSecurity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int len = s.length();
				if (len > 0) {
					password4_icon.setImageResource(R.drawable.personal_icon_verification_code_black);
					// Like the other watchers, this one accepts a code of 4 or more characters.
					if (len >= 4 && mOldPassword.length() > 0 && mNewPasswordAgain.length() >= 8 && mNewPassword.length() >= 8) {
						mConfirm.setEnabled(true);
					} else {
						mConfirm.setEnabled(false);
					}
				} else {
					password4_icon.setImageResource(R.drawable.personal_icon_verification_code_gray);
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
				// Fields are read fresh on each tap, so edits made after the button was enabled
				// are included.
				mOldPw = mOldPassword.getText().toString();
				mNewPw1 = mNewPassword.getText().toString();
				mNewPw2 = mNewPasswordAgain.getText().toString();
				mSecuritys = mSecurity.getText().toString();

				// The format rule lives in Util.isPayPassword; apart from the watchers' length
				// limits, the old password and code get no local check.
				if (!Util.isPayPassword(mNewPw1)) {
					showToast("新密码不符合规范，请重新输入");
					mNewPassword.requestFocus();
					mNewPassword.startAnimation(shake);// 输入框抖动提示
					return;
				}
				// This runs after the format check, so a badly formed first entry is reported
				// before a mismatch.
				if (!mNewPw2.equals(mNewPw1)) {
					showToast("两次密码输入不一致，请重新输入");
					mNewPasswordAgain.requestFocus();
					mNewPasswordAgain.startAnimation(shake);// 输入框抖动提示
					return;
				}
				setPayPasswordChangeTask();
			}
		});
	}

	private HttpPersonalService service = new HttpPersonalService();

	/**
	 * 修改支付密码
	 */
	private void setPayPasswordChangeTask() {
		showDialog();
		// Sends the old password, both copies of the new one, the mobile number and the code in a
		// single request.
		service.change_pay_psw(TAG, mOldPw, mNewPw1, mNewPw2, mMobile, mSecuritys, new CallBack<DataResult>() {
			@Override
			public void onSuccess(DataResult data) {
				dismissDialog();
				showToast("支付密码修改成功");
				// The screen closes only on success; on failure it stays open with the fields
				// kept, so the user can correct them.
				finish();
			}

			@Override
			public void onFailure(ErrorMsg msg) {
				dismissDialog();
				showToast(msg.msg);
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void setCodeTask() {
		// Disabled before the request so further taps cannot send another while this one is
		// pending; both failure paths below turn it back on.
		mGetSecurity.setEnabled(false);
		service.sendCode(TAG, mMobile, "0", new CallBack<DataResult>() {
			@Override
			public void onSuccess(DataResult data) {
				// A response that arrives but carries a nonzero code counts as a failure: the
				// button is enabled again, the server message is shown and no countdown starts.
				if (data.getCode() != 0) {
					mGetSecurity.setEnabled(true);
					showToast(data.getMessage());
					return;
				}
				// The countdown gets 60000 ms and 100 ms values and the code button itself, which
				// it then drives.
				mMyCountTime = new PersonalCountTime(mContext, 60000L, 100L, mGetSecurity,
						"重新获取", "重试", null, false);
				mMyCountTime.start();
				// The keyboard is hidden after a successful send, leaving the screen clear for the
				// countdown.
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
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

	@Override
	public void viewRefresh() {

	}

	@Override
	public void viewLoadMore() {

	}
}
