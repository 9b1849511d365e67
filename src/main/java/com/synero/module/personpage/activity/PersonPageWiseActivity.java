/*
 * Builds a personal-centre screen that shows the signed-in user's nickname, avatar and four
 * account figures, or zeroed placeholder text when signed out, with rows that open other screens
 * through Dispatcher routes. onCreate binds views and listeners once. Each onResume checks login
 * state and either fetches the profile and mobile status or resets the labels. The profile
 * callback stores data through UserUtils and fills the credit, card and balance labels itself,
 * then setViewData reads the nickname and avatar back from UserUtils. The nickname view doubles as
 * the login entry: resetView writes 登录/注册 into it, and tapping it opens the login route only while
 * signed out.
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
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.Util;
import com.synero.module.personpage.R;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserInfoBean;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.http.HttpPersonPageService;

import java.text.DecimalFormat;

public class PersonPageWiseActivity extends BaseWiseActivity {

    private ImageView iv_back;//回退按钮

    private ImageView personal_main_pic;//个人中心主图
    private TextView tv_nick_name;//用户昵称
    private TextView tv_icon_1;//积分信息
    private TextView tv_icon_2;//卡券信息
    private TextView tv_icon_3;//余额信息
    private TextView tv_icon_4;//账单信息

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
        setContentView(R.layout.person_activity_wise);

        findViewByTitle();
        findViewAndLinsten();
    }

    /**
     * The arrow's visibility is not adjusted here, so the layout's own setting applies even when a
     * parent activity hosts the screen. onKeyDown still defers to that parent.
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
    }

    /**
     * Must run after setContentView, because all lookups target person_activity_wise. Every
     * handler except the nickname and system-settings ones begins with isLogin() and stops when it
     * returns false.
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
        tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks UserUtils directly, not isLogin(). When signed out, a tap opens the login
                // route; when signed in, it does nothing.
                if(!UserUtils.INSTANCE.isLogin()){
                    Dispatcher.dispatch("native://login/?act=index", getContext());
                }
            }
        });

        //积分信息
        tv_icon_1 = findViewById(R.id.tv_icon_1);
        // Each of the four figure labels opens its own user route after the isLogin() check. Their
        // text is written only by getUserData and resetView.
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=scoreInfo", getContext());
            }
        });

        //卡券信息
        tv_icon_2 = findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=privilege", getContext());
            }
        });

        //余额信息
        tv_icon_3 = findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=recharge", getContext());
            }
        });

        //账单信息
        tv_icon_4 = findViewById(R.id.tv_icon_4);
        tv_icon_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=myBill", getContext());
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
                if(!isLogin()) return;
                // The link is a fixed web address, then the city id from AppCenter's app config,
                // then the query string Util.appendParams builds from a fresh MyParams. A city id
                // of 12 gives …/mysubjects/12? followed by those params.
                MyParams params = new MyParams();
                Dispatcher.dispatch("http://news.example/asking/web/home/mysubjects/"
                        + AppCenter.INSTANCE.appConfig().getCityId()
                        + "?" + Util.appendParams(params), getContext());
            }
        });

        //我的消息
        ll_home_wdxx = findViewById(R.id.ll_home_wdxx);
        ll_home_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=message", getContext());
            }
        });

        //我的活动
        ll_home_wdhd = findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("react://index/?bundle=SAAS_MyActivity", getContext());
            }
        });

        //账号与安全
        ll_home_zhaq = findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isLogin()) return;
                Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
            }
        });

        //系统设置
        ll_home_xtsz = findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open with no login check, so they can be reached while signed out.
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });
    }

    @Override
    protected void onResume() {
        // Login state is checked again on every resume, so logging in or out on a screen opened
        // from here updates this one on return. An old dialog is dismissed before getUserData may
        // show a new one.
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
        // A result code of 10 resets the labels whatever the requestCode. Android calls onResume
        // right after this, and onResume checks login state again.
        if(resultCode == 10)
        {
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户信息及状态
     */
    private void getUserInfo(){
        // Both requests start back to back, and neither is chained to the other's callback.
        getUserData();
        getUserState();
    }

    /**
     * 获取用户信息
     */
    private void getUserData(){
        // The dialog is closed by both the success callback and the failure callback.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData response) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(response.getNick_name());
                userInfoBean.setAvatar(response.getAvatar());
                userInfoBean.setBirthday(response.getBirthday());
                userInfoBean.setGender(response.getGender());
                // vocation_id becomes text by concatenation with an empty string, so 3 is stored
                // as "3".
                userInfoBean.setVocation_id(response.getVocation_id() + "");
                userInfoBean.setRealname(response.getReal_name());
                userInfoBean.setIdcard(response.getIdcard());
                userInfoBean.setInvite_code(response.getInvite_code());
                userInfoBean.setFrom_invite_code(response.getFrom_invite_code());
                userInfoBean.setHas_group(response.has_group);
                userInfoBean.setGroups(response.groups);
                // setViewData below reads the nickname and avatar back through UserUtils, so this
                // update must come before it.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));

                // Credit and card counts come straight from the response, with a space after the
                // label. A card count of 2 shows as 卡券 2.
                tv_icon_1.setText("积分 " + response.getCredit());
                tv_icon_2.setText("卡券 " + response.getCard());

                // The balance is divided by 100 and shown with exactly two decimals and at least
                // one integer digit: 1234 becomes 余额 12.34, and 5 becomes 余额 0.05. Any value whose
                // text form doesn't parse as a number is caught and shown as 余额 0.
                DecimalFormat df = new DecimalFormat("#0.00");
                try {
                    double parseDouble = Double.parseDouble(response.getBalance() + "");
                    tv_icon_3.setText("余额 " + df.format(parseDouble / 100));
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_icon_3.setText("余额 0");
                }

                // Runs only on success. When the request fails, the nickname and avatar keep
                // whatever they showed before.
                setViewData();
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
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
                // Only ischeck == 1 stores the phone number with the flag "1". Any other value
                // stores "0" and keeps the previous number. The empty failure handler below leaves
                // the prior flags untouched.
                if(response.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(response.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }

            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {

            }
        });
    }

    /**
     * 设置界面信息
     */
    private void setViewData(){
        // No visibility changes here. The same nickname view that resetView filled with 登录/注册 now
        // shows the stored nickname.
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());

        // An avatar URL containing noavatar_default is shown as the local default picture and is
        // not loaded. A null avatar goes to the loader, with personal_signup passed as its
        // drawable argument.
        if(UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(),personal_main_pic, UserUtils.INSTANCE.getAvatar(),R.drawable.personal_signup);
        }
    }

    /**
     * 重置界面信息
     */
    private void resetView() {
        // Signed-out state: every figure reads 0, and the nickname view shows 登录/注册, which its
        // click handler then treats as the way into the login route.
        tv_nick_name.setText("登录/注册");
        tv_icon_1.setText("积分 0");
        tv_icon_2.setText("卡券 0");
        tv_icon_3.setText("余额 0");

        personal_main_pic.setImageResource(R.drawable.personal_signup);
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
