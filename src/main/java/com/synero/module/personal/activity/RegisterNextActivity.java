/*
 * Runs the second registration step: it takes the mobile number, username, verification code and
 * invitation code from the launching intent, and lets the user set and confirm a password. Both
 * password watchers enable the register button only once both fields are long enough. Tapping it
 * revalidates the input and sends everything to registerUser. On success the tokens and profile
 * are stored in app-wide state, the login listener gets 0, a stat URI is dispatched, and RESULT_OK
 * with "isRegist" is returned before closing. On failure the listener gets 1 and the screen stays
 * open.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.synero.module.device.BindDeviceUtil;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.Util;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.LoginData;
import com.synero.module.personal.bean.UserInfo;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 注册下一步~界面
 */
public class RegisterNextActivity extends BaseWiseActivity {
    public String TAG;
    private EditText passwordEdt, password2Edt;
    /**
     * The last four fields are filled once from the intent extras in onCreate. The two password
     * fields are filled from the inputs when the user taps register.
     */
    private String passwordStr, password2Str, usernameStr, mobileStr, verifycodeStr, yaoqingcodeStr;
    private Button registerBtn;
    private HttpPersonalService service = new HttpPersonalService();
    private Animation shake;//抖动效果

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.toString();
        setContentView(R.layout.register_next_activity);
        setTitleView("设置密码");
        shake = AnimationUtils.loadAnimation(this, R.anim.personal_shake);
        // The extras are read during creation so they are already set when requestServer sends
        // them.
        getIntentData();
        initView();
    }
    private void getIntentData(){
        usernameStr = getIntent().getStringExtra("et_username");
        mobileStr = getIntent().getStringExtra("et_mobile");
        verifycodeStr = getIntent().getStringExtra("verifycode");
        yaoqingcodeStr = getIntent().getStringExtra("yaoqingcode");
    }
    private void initView(){
        final ImageView passwordIcon = (ImageView) findViewById(R.id.password_icon);
        final ImageView password2Icon = (ImageView) findViewById(R.id.password2_icon);
        passwordEdt = (EditText) findViewById(R.id.password);
        password2Edt = (EditText) findViewById(R.id.password2);
        registerBtn = (Button) findViewById(R.id.register_button);
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field only resets its icon.
                if (s.length() > 0) {
                    passwordIcon.setImageResource(R.drawable.personal_zc_black);
                    // Each watcher also checks the other field's length, because either field may
                    // be typed last. For example, a 6-character password with a 5-character
                    // confirmation keeps the button disabled until the confirmation reaches 6.
                    if(s.length() < 6 || password2Edt.length() < 6){
                        registerBtn.setEnabled(false);
                    }else{
                        registerBtn.setEnabled(true);
                    }
                } else {
                    passwordIcon.setImageResource(R.drawable.personal_zc_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        password2Edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    password2Icon.setImageResource(R.drawable.personal_zhuce_icon_black);
                    if(s.length() < 6 || passwordEdt.length() < 6){
                        registerBtn.setEnabled(false);
                    }else{
                        registerBtn.setEnabled(true);
                    }
                } else {
                    password2Icon.setImageResource(R.drawable.personal_zhuce_icon_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });
    }

    /**
     * The format check comes first and shakes the password field. The match check compares the
     * trimmed texts and stops with a message on a mismatch. Only when both pass is the request
     * made.
     */
    private void attemptRegister() {
        passwordStr = passwordEdt.getText().toString().trim();
        password2Str = password2Edt.getText().toString().trim();
        if (!Util.isPassword(passwordStr)) {
            // The toast text describes the expected format; the actual rule is whatever
            // Util.isPassword checks.
            showToast("6-16位字符,必须包含数字和字母(区分大小写)");
            passwordEdt.requestFocus();
            passwordEdt.startAnimation(shake);
            return;
        }
        if (!passwordStr.equals(password2Str)) {
            showToast("两次输入的密码不一致，请重新输入");
            return;
        }
        requestServer();
    }

    private void requestServer(){
        showDialog("正在为您注册，请稍候...");
        // The password is read and trimmed again from the field just before sending.
        passwordStr = passwordEdt.getText().toString().trim();
        service.registerUser(TAG, usernameStr, mobileStr, passwordStr, verifycodeStr, yaoqingcodeStr, new CallBack<LoginData>() {
            @Override
            public void onSuccess(LoginData loginData) {
                showToast("注册成功");
                BindDeviceUtil.postBindDevice();
                UserInfo userInfo = new UserInfo();
                userInfo.setOpenid(loginData.profile.openid);
                userInfo.setNickName(loginData.profile.nick_name);
                userInfo.setMobile(loginData.profile.mobile);
                // mobilecheck is turned into a String by concatenating it with an empty string,
                // because the setter takes a String.
                userInfo.setMobilecheck(loginData.profile.mobilecheck + "");
                userInfo.setUid(loginData.profile.uid);
                // All three tokens from the response are saved in the shared app configuration.
                AppCenter.INSTANCE.appConfig().setAccessToken(loginData.access_token);
                AppCenter.INSTANCE.appConfig().setAccessTokenSecret(loginData.access_token_secret);
                AppCenter.INSTANCE.appConfig().setRefreshToken(loginData.refresh_token);
                // The profile is stored as JSON, and the phone number saved is the one typed in
                // step one, not the one in the profile.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfo));
                UserUtils.INSTANCE.setPhoneNumber(mobileStr);
                // extra is written only when present, so a null value leaves any stored extra
                // unchanged.
                if (loginData.extra!=null) {
                    UserUtils.INSTANCE.setExtra(loginData.extra);
                }
                // The listener is optional. It receives 0 here on success and 1 in onFailure.
                if(PalauApplication.mApplication.mLoginListener!=null){
                    PalauApplication.mApplication.mLoginListener.loginStatusListener(0);
                }
                Dispatcher.dispatch("native://nativestat/?act=reglog",getActivity());
                dismissDialog();
                Intent mIntent=new Intent();
                mIntent.putExtra("isRegist", true);
                // This result is what RegisterActivity.onActivityResult waits for; it then sets
                // its own result and closes as well.
                setResult(RESULT_OK, mIntent);
                finish();
                overridePendingTransition(R.anim.personal_back_in, R.anim.personal_back_left_out);
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                if(PalauApplication.mApplication.mLoginListener!=null){
                    PalauApplication.mApplication.mLoginListener.loginStatusListener(1);
                }
                showToast(errorMsg.msg);
                // The dialog is dismissed and the screen stays open so the user can try again.
                dismissDialog();
            }
        });
    }
}
