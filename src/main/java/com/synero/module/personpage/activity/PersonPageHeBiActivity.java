/*
 * A profile screen that shows either a login prompt or the signed-in user's nickname, avatar and
 * credit, plus rows that open other screens through Dispatcher. On each onResume it either fetches
 * the profile and mobile-check status, or swaps to the login prompt when UserUtils reports no
 * login. The profile callback saves the data into UserUtils as JSON, then setViewData reads it
 * back and switches the header to the signed-in layout. When hosted inside a parent activity, the
 * back arrow is hidden and key presses are forwarded to the parent.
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

/**
 * All view fields are bound in onCreate, which runs before onResume and therefore before any
 * callback or resetView touches them.
 */
public class PersonPageHeBiActivity extends BaseWiseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_hebi);
        // Both binders rely on the layout set just above, since findViewById returns null for
        // views not yet inflated.
        findViewByTitle();
        findViewAndLinsten();
    }

    private ImageView iv_back;

    /**
     * The back arrow calls viewBack and is visible only when there is no parent activity, in step
     * with onKeyDown forwarding keys to that parent.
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
    /**
     * Visible in the logged-out state. resetView and setViewData toggle it opposite to
     * tv_nick_name and tv_credit, so the header swaps between the login prompt and the nickname
     * with credit.
     */
    private TextView tv_login;
    private TextView tv_credit;

    private LinearLayout ll_home_xwpl;
    private LinearLayout ll_home_zxsc;
    private LinearLayout ll_home_wbht;
    private LinearLayout ll_home_wdxx;
    private LinearLayout ll_home_wdhd;
    private LinearLayout ll_home_zhaq;
    private LinearLayout ll_home_xtsz;

    /**
     * Binds each tappable view and attaches a listener that dispatches a route string. Most
     * listeners are gated by the base class's isLogin(), so nothing is dispatched when it returns
     * false.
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

            }
        });
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches the login route on every tap with no check; setViewData hides this
                // view once a profile has loaded.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=scoreInfo", getContext());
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
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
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
                    Dispatcher.dispatch("native://user/?act=message", getContext());
                }
            }
        });
        ll_home_wdhd = (LinearLayout) findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("react://index?bundle=SAAS_MyActivity", getContext());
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
        // Runs on each return to the screen, so the data is fetched again after a child page
        // closes. An old progress dialog is cleared first. A logged-out user gets the login prompt
        // and no request.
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
        // A result code of 10 switches the header to the login prompt immediately. The onResume
        // call that Android makes afterwards checks the login state again before any fetch.
        if (resultCode == 10) {
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only changes visibility and the avatar drawable. The nickname and credit texts keep their
     * last values while hidden, and UserUtils is left untouched.
     */
    private void resetView() {
        tv_nick_name.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.GONE);
        personal_main_pic.setImageResource(R.drawable.personal_signup);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        getUserData();
        // Both requests run concurrently and may finish in either order. Only getUserData drives
        // the progress dialog.
        getUserState();
    }

    /**
     * 获取用户基本信息
     */
    private void getUserData() {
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
                // Saving through updateInfo must come before setViewData, which reads the nickname
                // and avatar from UserUtils rather than from userData.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(infoBean));
                // The credit text is set while tv_credit may still be hidden; setViewData makes it
                // visible just after.
                tv_credit.setText("积分" + userData.getCredit());
                setViewData();
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg error) {
                // The dialog is dismissed on failure as well as on success, and the failure
                // message from error.msg is shown as a toast.
                dismissDialog();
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
                // Only an ischeck of exactly 1 stores the phone number and the flag "1". Any other
                // value stores "0" and keeps the old phone number. A failed request leaves both as
                // they were.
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
        // Switches the header to the signed-in layout by showing the nickname and credit and
        // hiding tv_login. This undoes resetView.
        tv_nick_name.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.VISIBLE);
        tv_login.setVisibility(View.GONE);
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar containing noavatar_default shows the bundled drawable without loading. Any
        // other value, null included, is passed to displayImageCircle along with that drawable.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_signup);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hosted instance returns the parent's handling of every key, back included. Otherwise
        // the default handling runs.
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
