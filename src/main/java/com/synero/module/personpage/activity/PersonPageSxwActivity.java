/*
 * Shows a personal-centre screen whose header switches between a login prompt and the signed-in
 * user's nickname, avatar and credit, and whose rows open other screens through Dispatcher route
 * strings. onCreate binds the views and click listeners once. Each onResume then checks login
 * state again and either fetches the profile and mobile status or resets the header to the
 * signed-out look. The profile callback writes into UserUtils before setViewData reads the
 * nickname and avatar back, so UserUtils is the state shared between fetching and rendering. When
 * a parent activity hosts the screen, the back arrow is hidden and key presses go to the parent.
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
 * @description: 个人中心活动
 **/

public class PersonPageSxwActivity extends BaseWiseActivity {

    private ImageView iv_back;//回退按钮

    private ImageView personal_main_pic;//个人中心主图
    private TextView tv_nick_name;//用户昵称
    private TextView tv_login;//登录页
    private TextView tv_credit;//用户积分

    private LinearLayout ll_home_xwpl;//我的评论
    private LinearLayout ll_home_zxsc;//资讯收藏
    private LinearLayout ll_home_wbht;//我参与的问政
    private LinearLayout ll_home_wdxx;//我的消息
    private LinearLayout ll_home_wdhd;//我的活动
    private LinearLayout ll_home_zhaq;//账号与安全
    private LinearLayout ll_home_xtsz;//系统设置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_sxw);

        findViewByTitle();
        findViewAndLinsten();

    }

    /**
     * getParent() is non-null only when this activity is embedded in another one, so the back
     * arrow is shown when the screen stands alone and hidden when a parent activity hosts it.
     */
    private void findViewByTitle(){
        //回退按钮
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });

        if(getParent() == null) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because every lookup targets person_activity_sxw. Every
     * handler except the nickname and login ones first calls isLogin() and stops when it returns
     * false. The login text dispatches with no check.
     */
    private void findViewAndLinsten(){
        //个人中心主图
        personal_main_pic = findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=personalData", getContext());
            }
        });

        //用户昵称
        tv_nick_name = findViewById(R.id.tv_nick_name);
        // The listener body is empty, so tapping the nickname consumes the click without
        // navigating.
        tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //登录页
        tv_login = findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });

        //用户积分
        tv_credit = findViewById(R.id.tv_credit);
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=scoreInfo", getContext());
            }
        });

        //我的评论
        ll_home_xwpl = findViewById(R.id.ll_home_xwpl);
        ll_home_xwpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://news/?act=comment", getContext());
            }
        });

        //资讯收藏
        ll_home_zxsc = findViewById(R.id.ll_home_zxsc);
        ll_home_zxsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://news/?act=collect", getContext());
            }
        });

        //我参与的问政
        ll_home_wbht = findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination depends on PersonPageHostConstant.WenBa_Host, because the route
                // is that constant with a fixed path appended.
                if(isLogin())
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host+"wenba/v4?url=my", getContext());
            }
        });

        //我的消息
        ll_home_wdxx = findViewById(R.id.ll_home_wdxx);
        ll_home_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                    Dispatcher.dispatch("react://index?bundle=SaaS_Com&act=my" , getContext());
            }
        });

        //我的活动
        ll_home_wdhd = findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin())
                    Dispatcher.dispatch("react://index?bundle=SAAS_MyActivity" , getContext());
            }
        });

        //账号与安全
        ll_home_zhaq = findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=accountSafe" , getContext());
            }
        });

        //系统设置
        ll_home_xtsz = findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=setting",getContext());
            }
        });
    }

    @Override
    protected void onResume() {
        // Login state is checked again on every resume, not just the first, so a login or logout
        // done on another screen shows up here. Any dialog left from an earlier visit is dismissed
        // before getUserData may show a new one.
        super.onResume();
        dismissDialog();
        if(UserUtils.INSTANCE.isLogin()){
            getUserInfo();
        } else {
            resetView();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 10 resets the header whatever the requestCode. Android calls onResume
        // right after this callback, and onResume checks login state again.
        if(resultCode == 10)
        {
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Signed-out state: nickname and credit are hidden, the login text is shown and the default
     * picture is restored. setViewData reverses exactly these three visibility changes.
     */
    private void resetView() {
        tv_nick_name.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.GONE);

        personal_main_pic.setImageResource(R.drawable.personal_signup);
    }

    /**
     * 获取用户信息及状态
     */
    private void getUserInfo(){
        // Both requests are issued back to back, and neither is chained to the other's callback.
        getUserData();
        getUserState();
    }

    /**
     * 获取用户信息
     */
    private void getUserData(){
        // Both callbacks below dismiss this dialog, so it closes on success and on failure alike.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData response) {
                // Profile fields are copied into a UserInfoBean and stored through UserUtils as
                // JSON. vocation_id becomes text by concatenation with an empty string, so a value
                // of 3 is stored as "3".
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(response.getNick_name());
                userInfoBean.setAvatar(response.getAvatar());
                userInfoBean.setBirthday(response.getBirthday());
                userInfoBean.setGender(response.getGender());
                userInfoBean.setVocation_id(response.getVocation_id() + "");
                userInfoBean.setRealname(response.getReal_name());
                userInfoBean.setIdcard(response.getIdcard());
                userInfoBean.setInvite_code(response.getInvite_code());
                userInfoBean.setFrom_invite_code(response.getFrom_invite_code());
                userInfoBean.setHas_group(response.has_group);
                userInfoBean.setGroups(response.groups);
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));

                // Credit is taken straight from the response, not from UserUtils. A credit of 120
                // shows as 积分120, with no space.
                tv_credit.setText("积分" + response.getCredit());

                // setViewData reads the nickname and avatar back through UserUtils, so it has to
                // run after updateInfo above.
                setViewData();
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // On failure the views are left as they were. Only the dialog is closed and the
                // server's message is toasted.
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    /**
     * 获取用户状态
     */
    private void getUserState(){
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus response) {
                // Only ischeck == 1 stores the phone number along with the flag "1". Any other
                // value stores "0" and leaves the previously stored number in place.
                if(response.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(response.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }

            }

            // Failures are ignored, so the stored mobile flags keep whatever values they already
            // had.
            @Override
            public void onFailure(ErrorMsg errorMsg) {

            }
        });
    }

    /**
     * 设置界面信息
     */
    private void setViewData(){
        // Switches to the signed-in header by reversing the visibility changes made in resetView.
        tv_nick_name.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.VISIBLE);
        tv_login.setVisibility(View.GONE);

        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());

        // An avatar URL containing noavatar_default is shown as the local default picture and is
        // not loaded. A null avatar skips this check and goes to the loader, with personal_signup
        // passed as its drawable argument.
        if(UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(),personal_main_pic, UserUtils.INSTANCE.getAvatar(),R.drawable.personal_signup);
        }
    }

    /**
     * 监听返回按钮
     * @param keyCode KEYCODE
     * @param event   KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a parent activity hosts this screen, each key press is handed to the parent and its
        // result is returned. Standalone, the default Activity handling applies.
        if (getParent() != null)
            return getParent().onKeyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }
}
