/*
 * A profile screen that shows the signed-in user's nickname, avatar, credit, card count and
 * balance, plus a list of rows that open other screens through Dispatcher. Each onResume either
 * fetches the profile and the mobile-check status over HTTP or, when UserUtils reports no login,
 * shows zeroed placeholders. The profile callback stores the data in UserUtils as JSON and then
 * redraws the header from UserUtils. When the activity is hosted inside a parent activity, the
 * back arrow is hidden and key presses go to the parent.
 */
package com.synero.module.personpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personpage.R;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserInfoBean;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.constant.PersonPageHostConstant;
import com.synero.module.personpage.http.HttpPersonPageService;

import java.text.DecimalFormat;

/**
 * Views are held in fields bound once in onCreate; the network callbacks and resetView write to
 * them, and Android runs onCreate before onResume, so the fields are bound before any request
 * starts.
 */
public class PersonPageAqdActivity extends BaseWiseActivity {
    /**
     * Shows the credit value from getCredit after a successful fetch, and opens the score route
     * when tapped.
     */
    private TextView tv_icon_1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_aqd);
        // Both binding methods must run after setContentView, because findViewById searches the
        // inflated layout and would return null before it.
        findViewByTitle();
        findViewAndLinsten();
    }

    private ImageView iv_back;
    /**
     * Wires the back arrow to viewBack and shows it only when getParent() is null. A hosted
     * instance hides the arrow, which matches onKeyDown handing keys to that parent.
     */
    private void findViewByTitle() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        //是否显示返回键
        if (getParent() == null) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }
    }

    private ImageView personal_main_pic;
    private TextView tv_nick_name;
    private TextView tv_icon_2;
    private TextView tv_icon_3;
    private TextView tv_icon_4;

    private LinearLayout ll_home_xwpl;
    private LinearLayout ll_home_zxsc;
    private LinearLayout ll_home_wbht;
    private LinearLayout ll_home_wdxx;
    private LinearLayout ll_home_wdhd;
    private LinearLayout ll_home_yjfk;
    private LinearLayout ll_home_zhaq;
    private LinearLayout ll_home_xtsz;

    /**
     * Binds each tappable view and gives it a listener that passes a route string to
     * Dispatcher.dispatch. Most listeners dispatch only when the base class's isLogin() returns
     * true. tv_icon_2 and tv_icon_3 have no login gate and only show a toast.
     */
    private void findViewAndLinsten() {
        personal_main_pic = (ImageView) findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks UserUtils directly instead of isLogin(), and only dispatches the login
                // route. A tap while signed in therefore does nothing.
                if (!UserUtils.INSTANCE.isLogin()) {
                    Dispatcher.dispatch("native://login/?act=index", getContext());
                }
            }
        });
        tv_icon_1 = (TextView) findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=scoreInfo", getContext());
                }
            }
        });
        tv_icon_2 = (TextView) findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("卡券功能优化升级中，敬请期待！");
            }
        });
        tv_icon_3 = (TextView) findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("余额功能优化升级中，敬请期待！");
            }
        });
        tv_icon_4 = (TextView) findViewById(R.id.tv_icon_4);
        tv_icon_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });
        ll_home_xwpl = (LinearLayout) findViewById(R.id.ll_home_xwpl);
        ll_home_xwpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=comment", getContext());
                }
            }
        });
        ll_home_zxsc = (LinearLayout) findViewById(R.id.ll_home_zxsc);
        ll_home_zxsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect&title=资讯收藏", getContext());
                }
            }
        });
        ll_home_wbht = (LinearLayout) findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host+"wenba/v4?url=my", getContext());
                }
            }
        });
        ll_home_wdxx = (LinearLayout) findViewById(R.id.ll_home_wdxx);
        ll_home_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://baoliao/?act=my", getContext());
                }
            }
        });
        ll_home_wdhd = (LinearLayout) findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://activity/?act=my", getContext());
                }
            }
        });
        ll_home_yjfk = (LinearLayout) findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());
                }
            }
        });
        ll_home_zhaq = (LinearLayout) findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
                }
            }
        });
        ll_home_xtsz = (LinearLayout) findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=setting", getContext());
                }
            }
        });
    }

    /**
     * 获取用户积分
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the data is fetched again after any page opened
        // from here closes. dismissDialog first clears any progress dialog left from an earlier
        // request. A logged-out user gets resetView and no request.
        super.onResume();
        dismissDialog();
        if (UserUtils.INSTANCE.isLogin()) {
            getUserInfo();
        } else {
            resetView();
        }
    }

    /**
     * 刷新用户信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 10 puts the header into its logged-out look at once. Android calls
        // onResume after onActivityResult, so the login check there still decides whether data is
        // fetched again.
        if (resultCode == 10) {
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Starts two independent requests without waiting for either. Their callbacks may arrive
        // in any order, and only getUserData shows or dismisses the progress dialog.
        getUserData();
        getUserState();
    }

    /**
     * 获取用户基本信息
     */
    private void getUserData() {
        // The dialog shown here is dismissed in both the success and the failure callback.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setNickName(userData.getNick_name());
                infoBean.setAvatar(userData.getAvatar());
                infoBean.setBirthday(userData.getBirthday());
                infoBean.setGender(userData.getGender());
                infoBean.setVocation_id(userData.getVocation_id() + "");
                infoBean.setRealname(userData.getReal_name());
                infoBean.setIdcard(userData.getIdcard());
                infoBean.setInvite_code(userData.getInvite_code());
                infoBean.setFrom_invite_code(userData.getFrom_invite_code());
                infoBean.setHas_group(userData.has_group);
                infoBean.setGroups(userData.groups);
                // The profile is saved through updateInfo before setViewData runs, because
                // setViewData reads the nickname and avatar back from UserUtils rather than from
                // userData.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(infoBean));
                tv_icon_1.setText("积分 " + userData.getCredit());
                tv_icon_2.setText("卡券 " + userData.getCard());
                try {
                    // Balance is turned into text, parsed as a double, divided by 100 and
                    // formatted with two decimals. For example, 12345 becomes 123.45 and 7 becomes
                    // 0.07. A value that fails to parse, such as a null that concatenation turns
                    // into the text "null", lands in the catch and shows zero.
                    tv_icon_3.setText("余额 " + new DecimalFormat("#0.00").format(Double.parseDouble(userData.getBalance() + "") / 100));
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_icon_3.setText("余额 0");
                }
                setViewData();
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg error) {
                dismissDialog();
                // Only this request reports errors to the user, using error.msg.
                showToast(error.msg);
            }
        });
    }

    /**
     * 获取用户手机验证状态
     */
    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // The phone number is stored only when ischeck is exactly 1. Any other value
                // stores the flag "0" and leaves the previously saved phone number as it was. A
                // failed request changes neither value.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg error) {

            }
        });
    }

    /**
     * 设置个人数据
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar URL containing noavatar_default is replaced by the bundled drawable and not
        // loaded. Any other value, null included, goes to displayImageCircle together with that
        // same drawable.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_signup);
        }
    }

    /**
     * Restores fixed zero texts and the placeholder avatar on screen only; nothing stored in
     * UserUtils is cleared.
     */
    private void resetView() {
        tv_nick_name.setText("登录/注册");
        tv_icon_1.setText("积分 0");
        tv_icon_2.setText("卡券 0");
        tv_icon_3.setText("余额 0");
        personal_main_pic.setImageResource(R.drawable.personal_signup);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When hosted, every key press, back included, is handed to the parent and its result is
        // returned. A standalone instance uses the default handling.
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
