/*
 * Shows a personal-center screen with two panels, one for logged-in users and one for logged-out
 * users, and sends each tapped entry to another screen through a Dispatcher URL. On every resume,
 * resetView reads the login state from UserUtils and shows the matching panel. When the user is
 * logged in, it starts two HTTP requests for the user's profile and status. The profile is stored
 * in UserUtils and then read back to fill the nickname, avatar and invite code. A daily-login
 * credit event is also dispatched, and a popup shows any nonzero score it returns.
 */
package com.synero.module.personpage.activity;

import android.content.Context;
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
import com.synero.module.library.util.CreditEventUtils;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personpage.R;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserInfoBean;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.constant.PersonPageHostConstant;
import com.synero.module.personpage.http.HttpPersonPageService;

import java.util.HashMap;
import java.util.Map;

public class PersonPageXaActivity extends BaseWiseActivity {

    /**
     * Each view is looked up once in findViewAndLinsten. resetView keeps exactly one of
     * ll_home_sign and ll_home_nosign visible.
     */
    private LinearLayout ll_home_nosign,ll_home_sign,ll_yqm,ll_home_jfsc ,ll_home_xxzx,ll_home_wbht,ll_home_wdbl,ll_home_wdhd,ll_home_yjfk,ll_home_zhaq,ll_home_xtsz;
    private TextView tv_goto_sign,tv_signed_on ,tv_invitation_code,tv_credit,tv_nick_name,tv_icon_1,tv_icon_2,tv_icon_3;
    private ImageView  personal_main_pic;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewAndLinsten runs, because findViewById only
        // finds views in the current content view, and a null view would fail at
        // setOnClickListener.
        setContentView(R.layout.person_activity_xa);
        setTitleView("个人中心");
        // Only listeners are set up here. The data is filled in onResume, so the screen refreshes
        // after returning from login or any other screen.
        findViewAndLinsten();
    }

    private void findViewAndLinsten() {
        ll_home_nosign = findViewById(R.id.ll_home_nosign);
        ll_home_sign = findViewById(R.id.ll_home_sign);
        tv_invitation_code = findViewById(R.id.tv_invitation_code);
        tv_credit = findViewById(R.id.tv_credit);
        tv_signed_on = findViewById(R.id.tv_signed_on);
        // This tap only shows a toast and sends no request.
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("已签到");
            }
        });
        tv_goto_sign = findViewById(R.id.tv_goto_sign);
        // This listener does not check isLogin(), so the login route opens in either state.
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });
        personal_main_pic = findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dispatch runs only when isLogin() returns true. Otherwise this listener does
                // nothing, and the gated entries below follow the same pattern.
                if (isLogin()){
                    //我的信息
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });
        tv_nick_name = findViewById(R.id.tv_nick_name);


        ll_yqm = findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //邀请好友
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());
                }
            }
        });

        // tv_credit was looked up earlier, so it can take its listener here. Unlike ll_home_jfsc,
        // which opens the same myCredit route, this one is not gated by isLogin().
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });
        tv_icon_1 = findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //我的账单
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });

        tv_icon_2 = findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //我的收藏
                    Dispatcher.dispatch("native://user/?act=collect", getContext());
                }
            }
        });
        tv_icon_3 = findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //我的评论
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
                }
            }
        });



        ll_home_jfsc = findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //积分商城
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());
                }
            }
        });

        ll_home_xxzx = findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //消息中心
                    Dispatcher.dispatch("native://user/?act=oldmessage", getContext());
                }
            }
        });

        ll_home_wbht = findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //我的帖子
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4" + "?url=my", getContext());
                }
            }
        });


        ll_home_wdbl = findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //我的办理
                    Dispatcher.dispatch("native://41300/?act=person", getContext());
                }
            }
        });
        ll_home_wdhd = findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //我的活动
                    Dispatcher.dispatch("native://activity/?act=my", getContext());
                }
            }
        });

        ll_home_yjfk = findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //意见反馈
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());
                }
            }
        });

        ll_home_zhaq = findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    //安全
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
                }

            }
        });
        ll_home_xtsz = findViewById(R.id.ll_home_xtsz);
        // Settings open without a login check.
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置
                Dispatcher.dispatch("native://user/?act=setting", getContext());

            }
        });

    }




    @Override
    protected void onResume() {
        super.onResume();
        // resetView runs before addCredit, so the panels and the profile request are started
        // before the credit event is dispatched. Both run on every resume while logged in.
        resetView();
        if (UserUtils.INSTANCE.isLogin())
            addCredit();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The two requests are sent back to back without waiting on each other, so their callbacks
        // can arrive in either order.
        getUserData();
        getUserState();
    }

    private void getUserData() {
        // This dialog is closed in both callbacks below, and also by getUserState's failure
        // callback, whichever runs first.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                // The response fields are copied into a UserInfoBean, which is serialized to JSON
                // for UserUtils. setViewData reads back from UserUtils, so updateInfo must run
                // before it.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(userData.getNick_name());
                userInfoBean.setAvatar(userData.getAvatar());
                userInfoBean.setBirthday(userData.getBirthday());
                userInfoBean.setGender(userData.getGender());
                // Appending "" turns the vocation id into a string, so 5 becomes "5".
                userInfoBean.setVocation_id(userData.getVocation_id() + "");
                userInfoBean.setRealname(userData.getReal_name());
                userInfoBean.setIdcard(userData.getIdcard());
                userInfoBean.setInvite_code(userData.getInvite_code());
                userInfoBean.setFrom_invite_code(userData.getFrom_invite_code());
                userInfoBean.setHas_group(userData.has_group);
                userInfoBean.setGroups(userData.groups);

                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));
                //页面数据初始化
                setViewData();

                // Credit is taken straight from the response and not from the stored profile. A
                // value of 120 shows as "120 积分".
                setText(tv_credit, userData.getCredit() + " 积分");

                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // Only ischeck equal to 1 stores the phone number and marks it as checked. Any
                // other value stores "0" and leaves the phone number as it was.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // This failure closes the loading dialog but shows no toast, unlike getUserData's
                // failure.
                dismissDialog();
            }
        });
    }

    private void setViewData(){
        setText(tv_nick_name,UserUtils.INSTANCE.getNickName());
        // An avatar URL containing "noavatar_default" uses the local placeholder directly. A null
        // avatar skips this branch and goes to displayImageCircle with the same placeholder as its
        // fallback.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default"))
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        else
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        // The invite code comes from the copy that getUserData's success callback just stored.
        setText(tv_invitation_code,UserUtils.INSTANCE.getInviteCode());

    }

    private void resetView() {
        // When the user is logged out, the nickname, avatar and credit views are not cleared. They
        // keep whatever values were last set.
        if (UserUtils.INSTANCE.isLogin()) {
            getUserInfo();
            ll_home_sign.setVisibility(View.VISIBLE);
            ll_home_nosign.setVisibility(View.GONE);
        } else {
            ll_home_nosign.setVisibility(View.VISIBLE);
            ll_home_sign.setVisibility(View.GONE);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getParent() is non-null when this activity is embedded as a child of another activity.
        // Key events then go to that container instead of being handled here.
        if (getParent() != null){
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    private void addCredit(){
        // The route has a fixed app id and event code, and the current uid is appended as obj_id.
        // The callback receives the dispatched screen's result map.
        Dispatcher.dispatch("native://"+"user"+"/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id="+UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> data, Context context) {
                try{
                    // The result must hold a "response" map whose "score" is a Double and whose
                    // "note" is a String. A missing key gives a null pointer and a wrong type
                    // gives a ClassCastException, and the catch below swallows both, so no popup
                    // appears.
                    Map response = (Map) data.get("response");
                    Double Exp = (Double) response.get("score");
                    String note = (String)response.get("note");
                    // Converting to int truncates, so 5.0 becomes 5 and 2.7 becomes 2.
                    int score = Double.valueOf(Exp).intValue();
                    // A score of 0, or any fraction below 1 that truncates to 0, shows no popup.
                    if(score != 0)
                        CreditEventUtils.INSTANCE.showPop(PersonPageXaActivity.this, 0L, note, String.valueOf(score));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
