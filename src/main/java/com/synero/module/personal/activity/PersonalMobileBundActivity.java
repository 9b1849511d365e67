/*
 * Runs the screen where a user binds, verifies or changes a phone number, picking one of three
 * modes from the TYPE_FLAG intent extra. onCreate reads that mode and snapshots the stored user
 * profile, wires the listeners, and has showView set the labels for the mode. The user requests a
 * code through getCheckCode, then bind checks the inputs again and hands off to one of three
 * network calls. Successful calls write the phone number, login state and tokens into UserUtils,
 * Constant.loginType and the app config. Leaving by back or the title button in check or
 * other-login mode clears the stored user info.
 */
package com.synero.module.personal.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.device.BindDeviceUtil;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.Util;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.LoginData;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.http.HttpPersonalService;

/**
 * 手机绑定
 */
public class PersonalMobileBundActivity extends BaseWiseActivity {
    /**
     * Shows the bind state text; showView sets it per mode, and a successful goToBindMobile
     * changes it to "已绑定".
     */
    private TextView mBindType;
    private ImageView bindingStatus;
    /**
     * The three mode values are read from the TYPE_FLAG extra; a missing extra falls back to
     * OTHER_LOGIN_TYPE.
     */
    public static final int OTHER_LOGIN_TYPE = 1;// 其他登录绑定手机
    public static final int CHECK_TYPE = 2;// 绑定手机验证
    public static final int UPDATE_TYPE = 3;// 修改绑定手机
    public static final String TYPE_FLAG = "type";
    private TextView mBindingNewText;
    private EditText mUserPhone;// 手机号码编辑
    /**
     * Trimmed number captured by getCheckCode and bind; the network callbacks read this field when
     * they run, so it holds the number from the last capture.
     */
    private String mMobilePhone;// 手机号码
    private EditText mCodeEdt;// 验证码编辑框
    private String code;// 用户输入的验证码
    private Button mGetCodeBtn;// 获取验证码按钮
    private TextView mGotoNext;//跳过
    private ImageView mPicImage;
    private Context mContext;
    /**
     * Set once in onCreate; showView, bind and the back handlers all branch on it.
     */
    private int mType;

    private LinearLayout mPhoneText;
    private TextView mFront, mBack;

    private LinearLayout mPhoneBindLayout;
    /**
     * Created fresh on each showPop call; its OK button dismisses it and then finishes the
     * activity.
     */
    private PopupWindow mBottomPop;
    /**
     * Snapshot of the stored profile at onCreate; it is not refreshed later, so updateMobile sends
     * this value as the old number even after a change.
     */
    private String userPhoneStr, userImage, userNameStr;
    private TextView mBindBtn;
    private TextView bind_url;
    private CheckBox mCheckBox;
    /**
     * Object.toString of this instance, passed as the first argument of every service call.
     */
    public String TAG = toString();

    /**
     * Stays null until a code request returns code 0; each such response builds and starts a new
     * instance.
     */
    private PersonalCountTime mMyCountTime = null;
    private HttpPersonalService service = new HttpPersonalService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.personal_mobile_bund_activity);
        // The left title button repeats the back-key logic in onKeyDown, so both exits log out in
        // check and other-login modes.
        setTitleView("手机绑定").setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle commonTitle, View view) {
                // 绑定手机
                if (mType == CHECK_TYPE || mType == OTHER_LOGIN_TYPE) {
                    logout();
                }
                viewBack();
            }

            @Override
            public void onRightClicked(CommonTitle commonTitle, View view) {

            }

            @Override
            public void onRight2Clicked(CommonTitle commonTitle, View view) {

            }
        });

        // A missing extra gives OTHER_LOGIN_TYPE, the mode that also allows third-party
        // registration.
        mType = getIntent().getIntExtra(TYPE_FLAG, OTHER_LOGIN_TYPE);
        // 不显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These values are read once here; later writes to UserUtils do not change these fields.
        userPhoneStr = UserUtils.INSTANCE.getPhoneNumber();
        userImage = UserUtils.INSTANCE.getAvatar();
        userNameStr = UserUtils.INSTANCE.getNickName();

        TextView mUserName = (TextView) findViewById(R.id.bind_username);
        setText(mUserName, userNameStr);
        ImageView photoImg = (ImageView) findViewById(R.id.icon_mobile);
        ImageView correctCodeImg = (ImageView) findViewById(R.id.icon_vercode);
        bindingStatus = (ImageView) findViewById(R.id.personal_phone_binding_status);
        mBindingNewText = (TextView) findViewById(R.id.binding_new_text);
        mUserPhone = (EditText) findViewById(R.id.person_phonenumber);
        mCodeEdt = (EditText) findViewById(R.id.bind_checkcode);
        mGetCodeBtn = (Button) findViewById(R.id.person_get_code_button);

        mGotoNext = (TextView) findViewById(R.id.bind_go);
        mPicImage = (ImageView) findViewById(R.id.personal_home_head);
        mBindType = (TextView) findViewById(R.id.bind_type);

        mPhoneText = (LinearLayout) findViewById(R.id.bind_phone_text);
        mFront = (TextView) findViewById(R.id.bind_phone_front);
        mBack = (TextView) findViewById(R.id.bind_phone_back);

        mBindBtn = (TextView) findViewById(R.id.personal_bind);
        mCheckBox = (CheckBox) findViewById(R.id.bind_checkbox);
        mPhoneBindLayout = (LinearLayout) findViewById(R.id.personal_bund);
        bind_url = (TextView) findViewById(R.id.bind_url);
        // Loads the stored avatar as a circle, with personal_signup as the fallback drawable.
        ImageUtil.getInstance().displayImageCircle(getContext(), mPicImage, userImage, R.drawable.personal_signup);
        // 获取验证码
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCheckCode();
            }
        });
        // 跳过
        mGotoNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipping only finishes; no result is set, unlike the RESULT_OK in
                // goToBindMobile.
                finish();
            }
        });
        // 立即绑定
        mBindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bind();
            }
        });
        // 绑定规则
        bind_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindUrlRules();
            }
        });
        // 手机输入框文字监控
        mUserPhone.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The get-code button is enabled only at exactly 11 characters and only when its
                // label lacks "重试". For example, 10 digits disable it and the 11th enables it. An
                // empty field only swaps the icon and leaves the button as the length-1 case left
                // it, which is disabled.
                if (s.length() > 0) {
                    photoImg.setImageResource(R.drawable.personal_icon_phone_black);
                    if (s.length() == 11) {
                        if (!mGetCodeBtn.getText().toString().contains("重试")) {
                            mGetCodeBtn.setEnabled(true);
                        } else {
                            mGetCodeBtn.setEnabled(false);
                        }
                    } else {
                        mGetCodeBtn.setEnabled(false);
                    }
                } else {
                    photoImg.setImageResource(R.drawable.personal_icon_phone_gray);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // 验证码输入框文字监控
        mCodeEdt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    correctCodeImg.setImageResource(R.drawable.personal_icon_verification_code_black);
                    // Enables bind only when the code has at least 4 characters and the phone
                    // field at least 11. It is checked only on code edits, so later phone edits do
                    // not change it.
                    if (s.length() >= 4 && mUserPhone.length() >= 11) {
                        mBindBtn.setEnabled(true);
                    } else {
                        mBindBtn.setEnabled(false);
                    }
                } else {
                    correctCodeImg.setImageResource(R.drawable.personal_icon_verification_code_gray);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        showView();
    }

    /**
     * Sets labels, status icon and masked number for the mode. An mType outside the three
     * constants leaves the layout defaults.
     */
    private void showView() {
        if (mType == OTHER_LOGIN_TYPE) {//绑定手机
            mBindingNewText.setText("立即绑定");
            mBindBtn.setText("立即绑定");
            mBindType.setText("未绑定");
            mPhoneText.setVisibility(View.VISIBLE);
            bindingStatus.setImageResource(R.drawable.personal_icon_link_unbinding);
        } else if (mType == CHECK_TYPE) {//验证手机
            mBindingNewText.setText("立即验证");
            mBindBtn.setText("立即验证");
            mBindType.setText("已绑定 未验证");
            mPhoneText.setVisibility(View.VISIBLE);
            // Masks an 11-digit number by showing only its ends. For example, "13812345678" shows
            // "138" and "5678". Any other length blanks both parts, which also keeps substring in
            // range.
            if (userPhoneStr != null && userPhoneStr.length() == 11) {
                mFront.setText(userPhoneStr.substring(0, 3));
                mBack.setText(userPhoneStr.substring(7, 11));
            } else {
                mFront.setText("");
                mBack.setText("");
            }
            // In check mode the field is prefilled with the stored number, since the number being
            // verified is the one already on file.
            setText(mUserPhone, userPhoneStr);
            mGotoNext.setVisibility(View.GONE);
            bindingStatus.setImageResource(R.drawable.personal_icon_link_unknow);
        } else if (mType == UPDATE_TYPE) {//修改手机
            mBindingNewText.setText("绑定新手机");
            mBindBtn.setText("绑定新手机");
            mBindType.setText("已绑定");
            mPhoneText.setVisibility(View.VISIBLE);
            if (userPhoneStr != null && userPhoneStr.length() == 11) {
                mFront.setText(userPhoneStr.substring(0, 3));
                mBack.setText(userPhoneStr.substring(7, 11));
            } else {
                mFront.setText("");
                mBack.setText("");
            }
            mUserPhone.setHint("输入新手机号");
            mGotoNext.setVisibility(View.GONE);
            bindingStatus.setImageResource(R.drawable.personal_icon_link_binding);
        }
    }

    /**
     * 绑定
     */
    private void bind() {
        // Checks run in a fixed order and only the first failure shows a toast: empty, invalid,
        // already bound, no code, terms unchecked. Only input that passes all five reaches a
        // network call.
        mMobilePhone = mUserPhone.getText().toString().trim();
        code = mCodeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(mMobilePhone)) {
            showToast("手机号码不能为空");
        } else if (!Util.isMobileValid(mMobilePhone)) {
            showToast("请填写正确的手机号码");
        } else if (mType != CHECK_TYPE && mMobilePhone.equals(UserUtils.INSTANCE.getPhoneNumber())) {
            showToast("手机号码已绑定");

        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (!mCheckBox.isChecked()) {
            showToast("请勾选同意事项");
        } else if (mType == UPDATE_TYPE) {    // 更改绑定手机
            updateMobile();
        } else if (mType == OTHER_LOGIN_TYPE) {
            // 三方登录
            if (getIntent().getStringExtra("is_3_register") != null) {
                goToThreeRegister();
            } else {
                goToBindMobile();
            }
        } else {
            goToBindMobile();
        }
    }

    /**
     * Response code 0 means success. If Constant.loginType is 0, it stores the number, marks the
     * mobile as checked with "1", sets RESULT_OK and updates the masked display. Otherwise it
     * resets loginType to 0 and calls loginSuccess(null), which skips the profile copy. Either way
     * it then shows the success popup. A non-zero code shows the server message instead.
     * dismissDialog runs in both cases.
     */
    private void goToBindMobile() {
        showDialog();
        service.bindMobile(TAG, mMobilePhone, code, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult response) {
                if (response.getCode() == 0) {
                    if (Constant.loginType == 0) {
                        UserUtils.INSTANCE.setPhoneNumber(mMobilePhone);
                        UserUtils.INSTANCE.setMobileCheck(String.valueOf(1));
                        setResult(Activity.RESULT_OK);
                        review(mMobilePhone);
                    } else {
                        Constant.loginType = 0;
                        loginSuccess(null);
                    }
                    // The server message is rendered as HTML inside a full-screen popup; its OK
                    // button closes the activity.
                    showPop(response.getMessage());
                    mBindType.setText("已绑定");
                    showToast("绑定成功");
                    /* 新用户注册统计 */
                    Dispatcher.dispatch("native://nativestat/?act=reglog", getActivity());
                } else {
                    showToast(response.getMessage());
                }
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                showToast(msg.msg);
            }
        });
    }

    /**
     * Reads the third-party id, nickname and token from extras; type falls back to 1 when absent.
     * The login listener, if one is set, gets 0 on success and 1 on failure.
     */
    private void goToThreeRegister() {
        showDialog();
        String openid = getIntent().getStringExtra("usid_3");
        String nick_name = getIntent().getStringExtra("nick_name_3");
        String token = getIntent().getStringExtra("token_3");
        int type = getIntent().getIntExtra("type_3", 1);
        showDialog();
        service.registerThree(TAG, openid, token, mMobilePhone, code, nick_name, type, new CallBack<LoginData>() {
            @Override
            public void onSuccess(LoginData response) {
                dismissDialog();
                if (PalauApplication.mApplication.mLoginListener != null) {
                    PalauApplication.mApplication.mLoginListener.loginStatusListener(0);
                }
                // Passes the response so loginSuccess copies the profile and tokens into local
                // storage.
                loginSuccess(response);
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                if (PalauApplication.mApplication.mLoginListener != null) {
                    PalauApplication.mApplication.mLoginListener.loginStatusListener(1);
                }
                showToast(msg.msg);
            }
        });
    }

    /**
     * 修改新绑定手机
     */
    private void updateMobile() {
        // Sends the old number from the onCreate snapshot together with the new number and code.
        // On success it stores the new number and marks it checked.
        showDialog();
        service.change_mobile(TAG, userPhoneStr, mMobilePhone, code, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult response) {
                dismissDialog();
                UserUtils.INSTANCE.setPhoneNumber(mMobilePhone);
                UserUtils.INSTANCE.setMobileCheck(String.valueOf(1));
                showToast("修改绑定成功");
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                showToast(msg.msg);
            }
        });
    }

    /**
     * Redraws the masked number and sets the bound icon after a bind. A number that is not 11
     * characters leaves the previous mask text in place.
     */
    private void review(String mobilePhone) {
        mPhoneText.setVisibility(View.VISIBLE);
        if (mobilePhone != null && mobilePhone.length() == 11) {
            mFront.setText(mobilePhone.substring(0, 3));
            mBack.setText(mobilePhone.substring(7, 11));
        }
        bindingStatus.setImageResource(R.drawable.personal_icon_link_binding);
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // Runs the same first three checks as bind but needs neither a code nor the checkbox, so a
        // code can be requested before the terms are accepted.
        mMobilePhone = mUserPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mMobilePhone)) {
            showToast("手机号码不能为空");
            return;
        } else if (!Util.isMobileValid(mMobilePhone)) {
            showToast("请填写正确的手机号码");
            return;
        } else if (mType != CHECK_TYPE && mMobilePhone.equals(UserUtils.INSTANCE.getPhoneNumber())) {
            showToast("手机号已经绑定");
            return;
        }
        // Disabled before the request so repeated taps cannot send twice; onFailure and a non-zero
        // code re-enable it, a zero code leaves it to the countdown.
        mGetCodeBtn.setEnabled(false);
        service.sendCode(TAG, mMobilePhone, "0", new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult response) {
                if (response.getCode() != 0) {
                    // Null check before re-enabling, because the callback can arrive later.
                    if (mGetCodeBtn != null) {
                        mGetCodeBtn.setEnabled(true);
                    }
                    showToast(response.getMessage());
                    return;
                }
                // Starts a countdown of 60000 ms total with 100 ms ticks on the get-code button,
                // passing "重新获取" and "重试"; the phone watcher tests the button text for "重试".
                mMyCountTime = new PersonalCountTime(mContext, 60000L, 100L, mGetCodeBtn, "重新获取", "重试", null, false);
                mMyCountTime.start();

                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only after a successful request, using the button's window
                // token.
                imm.hideSoftInputFromWindow(mGetCodeBtn.getWindowToken(), 0);
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                if (mGetCodeBtn != null) {
                    mGetCodeBtn.setEnabled(true);
                }
                showToast(msg.msg);
            }
        });
    }

    /**
     * The popup fills the parent, is shown centred over the bind layout, and ignores outside
     * touches, so only its OK button closes it.
     */
    private void showPop(String message) {
        View view = getLayoutInflater().inflate(R.layout.personal_dialog_success_layout, null);
        TextView mPicText = (TextView) view.findViewById(R.id.personal_text_pic);
        mPicText.setText(Html.fromHtml(message));
        // 显示成功确定文案
        Button mSureOk = (Button) view.findViewById(R.id.personal_sure_ok);
        mSureOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBottomPop != null) {
                    mBottomPop.dismiss();
                    // finish runs only inside the null check, after the popup is dismissed.
                    finish();
                }
            }
        });
        mBottomPop = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        mBottomPop.setTouchable(true);
        mBottomPop.setBackgroundDrawable(null);
        mBottomPop.setOutsideTouchable(false);
        mBottomPop.showAtLocation(mPhoneBindLayout, Gravity.CENTER, 0, 0);
        mBottomPop.update();
    }

    /**
     * 绑定规则
     */
    private void bindUrlRules() {
        // 调取绑定手机规则网页
        MyParams params = new MyParams();
        // Builds the rules URL from the personal host, "cache/", the current city id and a fixed
        // page name. For example, city id 10 gives host + "cache/10/register-protocol.html".
        params.put("url", PersonalHostConstant.Personal_Host + "cache/" + AppCenter.INSTANCE.appConfig().getCityId() + "/register-protocol.html");
        params.put("palau_header", "1");
        // The params are appended as a query onto the in-app web route and dispatched.
        Dispatcher.dispatch("native://web/?act=palau" + Util.appendParams(params), getContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key is handled only once. Returning true consumes
        // it, so the base class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mType == CHECK_TYPE || mType == OTHER_LOGIN_TYPE) {
                logout();
            }
            viewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void logout() {
        // Setting -1 and clearing user info means a user who leaves an unfinished check or
        // other-login flow is logged out.
        Constant.loginType = -1;
        UserUtils.INSTANCE.clearInfo();
    }


    /**
     * Takes null from goToBindMobile, which skips the profile and token copy and only does device
     * binding and the register-flow finish. A non-null value sets loginType to 0 and copies only
     * the non-empty profile fields.
     */
    private void loginSuccess(LoginData data) {
        if (data != null) {
            Constant.loginType = 0;
            if (!TextUtils.isEmpty(data.profile.openid)) {
                UserUtils.INSTANCE.setOpenid(data.profile.openid);
            }

            if (!TextUtils.isEmpty(data.profile.uid)) {
                UserUtils.INSTANCE.setUid(data.profile.uid);
            }

            if (!TextUtils.isEmpty(data.profile.nick_name)) {
                UserUtils.INSTANCE.setNickName(data.profile.nick_name);
            }
            if (!TextUtils.isEmpty(data.profile.mobile)) {
                UserUtils.INSTANCE.setPhoneNumber(data.profile.mobile);
            }
            if (!TextUtils.isEmpty(data.profile.avatar)) {
                UserUtils.INSTANCE.setAvatar(data.profile.avatar);
            }
            if (!TextUtils.isEmpty("" + data.profile.mobilecheck)) {
                UserUtils.INSTANCE.setMobileCheck("" + data.profile.mobilecheck);
            }

            if (data.extra != null) {
                UserUtils.INSTANCE.setExtra(data.extra);
            }
            // These three token writes run whenever data is non-null, with no emptiness check,
            // unlike the profile fields above.
            AppCenter.INSTANCE.appConfig().setAccessToken(data.access_token);
            AppCenter.INSTANCE.appConfig().setAccessTokenSecret(data.access_token_secret);
            AppCenter.INSTANCE.appConfig().setRefreshToken(data.refresh_token);
        }

        //绑定设备
        BindDeviceUtil.postBindDevice();
        // 三方注册
        if (getIntent().getStringExtra("is_3_register") != null) {
            // Only the third-party register flow finishes here; a plain bind finishes through the
            // popup's OK button.
            finish();
        }
    }
}
