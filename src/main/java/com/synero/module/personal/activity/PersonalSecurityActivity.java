/*
 * Shows the account-and-security screen with rows for the login password, the pay password (set,
 * change, recover), personal info, third-party binding and a logout button. onCreate assigns views
 * in findView and then attaches click handlers in initView. onResume asks the server for the
 * pay-password status each time the screen comes to the front, so the pay rows switch between the
 * single "set" row and the "change" plus "recover" pair. Logout clears local user data, revokes
 * the SINA, QQ and WEIXIN authorizations through UMShareAPI, and returns result code 10. Coming
 * back from personal info with RESULT_OK refetches the profile and stores it through UserUtils.
 */
package com.synero.module.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.FileUtils;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.PersonConfig;
import com.synero.module.personal.bean.UserData;
import com.synero.module.personal.bean.UserInfo;
import com.synero.module.personal.bean.UserStatus;
import com.synero.module.personal.http.HttpPersonalService;

import java.util.Map;

/**
 * 账号与安全
 */
public class PersonalSecurityActivity extends BaseWiseActivity {

    //登录密码
    private RelativeLayout mLoginPassword;
    //修改支付密码
    private RelativeLayout mPayPasswordChange;
    //设置支付密码
    private RelativeLayout mPayPassword;
    //找回支付密码
    private RelativeLayout mPayPasswordFind;
    //个人信息
    private RelativeLayout mPersonalInfo;
    //支付密码状态
    private int mSwitchState = 2;
    //第三方平台绑定
    private RelativeLayout mPersonalBund;
    //支付功能与否
    private LinearLayout ll_pay_function;

    /**
     * Instance used by getUserStatus, while getUserInfo is called statically on the class.
     */
    public HttpPersonalService service = new HttpPersonalService();

    /**
     * findView must run before initView, because initView sets listeners on the fields that
     * findView assigns. TAG is set to this instance's toString() and passed to the HTTP calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = toString();
        setContentView(R.layout.personal_security);
        setTitleView("账户与安全");
        findView();
        initView();
    }

    /**
     * This runs after onCreate too, so the first status load happens here. It also re-runs when
     * returning from the pay-password screens, so the rows reflect a newly set password.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserStatus();
    }

    private void findView() {
        mLoginPassword = (RelativeLayout) findViewById(R.id.security_flow_control); //登录密码
        mPayPasswordChange = (RelativeLayout) findViewById(R.id.security_change_password); //修改支付密码
        mPayPassword = (RelativeLayout) findViewById(R.id.security_push_control); //设置支付密码
        mPayPasswordFind = (RelativeLayout) findViewById(R.id.security_find_password); //找回支付密码
        mPersonalInfo = (RelativeLayout) findViewById(R.id.personal_info);//个人信息

        mPersonalBund = (RelativeLayout) findViewById(R.id.personal_bund);//第三方平台绑定

        Button outLogin = (Button) findViewById(R.id.setting_out_login);

        ImageView line1 = (ImageView) findViewById(R.id.logout_line1);
        ImageView line2 = (ImageView) findViewById(R.id.logout_line2);

        // A logged-out user sees neither the logout button nor its two separator lines.
        if (!UserUtils.INSTANCE.isLogin()) {
            outLogin.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        ll_pay_function = (LinearLayout) findViewById(R.id.ll_pay_function);
        // Whether the pay section appears comes from assets/person.json. Any exception here, such
        // as a missing file, bad JSON or a null config, falls through to hiding the section.
        try {
            String data = FileUtils.readAssetFile("person.json");
            PersonConfig personConfig = JSONUtils.fromJson(data, PersonConfig.class);
            ll_pay_function.setVisibility(personConfig.isPayFunction() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ll_pay_function.setVisibility(View.GONE);
            e.printStackTrace();
        }
        outLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showAlert(getContext(), "确定退出登录吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on the dialog's confirm button. loginType is reset and the
                        // stored user info cleared before the three revocations start.
                        // setResult(10) comes before finish() so the caller receives code 10.
                        Constant.loginType = -1;
                        UserUtils.INSTANCE.clearInfo();
                        deleteOauth(SHARE_MEDIA.SINA);
                        deleteOauth(SHARE_MEDIA.QQ);
                        deleteOauth(SHARE_MEDIA.WEIXIN);
                        setResult(10);
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * The revocation result arrives through the listener. Only onComplete logs, and errors and
     * cancellations are dropped without any feedback to the user.
     */
    private void deleteOauth(SHARE_MEDIA type) {
        UMShareAPI.get(this).deleteOauth(this, type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.i(TAG, "onComplete: 取消第三方授权完成" + share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * The rows differ in their login checks. Personal info uses the base class's isLogin(), login
     * password uses UserUtils.isLogin(), and binding and the three pay rows open with no check.
     */
    private void initView() {
        mPersonalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入个人资料界面
                if (isLogin()) {
                    Intent intent = new Intent(getContext(), PersonalDetailDataActivity.class);
                    // Request code 13 is what onActivityResult matches to trigger the profile
                    // refetch.
                    startActivityForResult(intent, 13);
                }
            }
        });

        mPersonalBund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent secintent = new Intent(getContext(), PersonalUserBundActivity.class);
                startActivity(secintent);
            }
        });
        mLoginPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.INSTANCE.isLogin()) {
                    Intent intent = new Intent();
                    //登录密码
                    intent.setClass(PersonalSecurityActivity.this, PersonalPasswordLogin.class);
                    startActivity(intent);
                }
            }
        });
        mPayPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //设置支付密码
                intent.setClass(PersonalSecurityActivity.this, PersonalPasswordPay.class);
                startActivity(intent);
            }
        });

        mPayPasswordChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //修改当前支付密码
                intent.setClass(PersonalSecurityActivity.this, PersonalPasswordPayChange.class);
                startActivity(intent);
            }
        });

        mPayPasswordFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //找回支付密码
                intent.setClass(PersonalSecurityActivity.this, PersonalPasswordPayFind.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only request 13 with RESULT_OK refreshes the data; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && resultCode == RESULT_OK) {
            getUserData();
        }
    }

    //获取个人资料
    private void getUserData() {
        // On success it copies the chosen fields of UserData into a new UserInfo, serializes it to
        // JSON and hands it to UserUtils.updateInfo. The loading dialog is dismissed on both the
        // success and failure paths.
        showDialog();
        HttpPersonalService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                //缓存用户信息
                UserInfo userInfo = new UserInfo();
                userInfo.setNickName(userData.getNick_name());
                userInfo.setAvatar(userData.getAvatar());
                userInfo.setBirthday(userData.getBirthday());
                userInfo.setGender(userData.getGender());
                // Concatenating with "" turns the id into text, so for example 5 becomes "5".
                userInfo.setVocation_id(userData.getVocation_id() + "");
                userInfo.setRealname(userData.getReal_name());
                userInfo.setIdcard(userData.getIdcard());
                userInfo.setInvite_code(userData.getInvite_code());
                userInfo.setFrom_invite_code(userData.getFrom_invite_code());
                userInfo.setHas_group(userData.has_group);
                userInfo.setGroups(userData.groups);
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfo));
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    // 获取修改支付密码的条件
    private void getUserStatus() {
        showDialog();
        service.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                dismissDialog();
                // A value of 1 means a pay password exists, so "set" is hidden and "recover" and
                // "change" are shown. Any other value, including the initial 2, shows only the
                // "set" row.
                mSwitchState = userStatus.paypassword.getHas();
                if (mSwitchState == 1) {
                    mPayPassword.setVisibility(View.GONE);
                    mPayPasswordFind.setVisibility(View.VISIBLE);
                    mPayPasswordChange.setVisibility(View.VISIBLE);
                } else {
                    mPayPassword.setVisibility(View.VISIBLE);
                    mPayPasswordFind.setVisibility(View.GONE);
                    mPayPasswordChange.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }
}
