/*
 * Personal-center screen: onCreate inflates the layout and wires every entry view to a click
 * handler that dispatches a route URI through Dispatcher, with most entries gated by the base
 * class's isLogin() check. resetView runs on each resume and each time the fragment is unhidden.
 * It switches between the signed-in and signed-out panels by UserUtils login state and, when
 * signed in, fetches the user's profile and status. The profile reply is serialized into
 * UserUtils, and setViewData then reads it back from there to fill the nickname, avatar and invite
 * code. onResume also fires a daily-login credit event and stamps an entry time, which onPause
 * pairs with an exit time to dispatch a visit-log URI.
 */
package com.synero.module.personpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.util.CreditEventUtils;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personpage.R;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserInfoBean;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.constant.PersonPageHostConstant;
import com.synero.module.personpage.http.HttpPersonPageService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonPageSXWFragment extends BaseFragment {

    /**
     * Shown and hidden as a pair by resetView: ll_home_sign is visible only when UserUtils reports
     * a login, ll_home_nosign only when it does not.
     */
    private LinearLayout ll_home_sign;
    private LinearLayout ll_home_nosign;

    /**
     * These text views get their content only from successful profile requests; before the first
     * reply they keep whatever the layout provides.
     */
    private TextView tv_invitation_code;
    private TextView tv_credit;
    private TextView tv_signed_on;
    private TextView tv_goto_sign;
    private ImageView personal_main_pic;
    private TextView tv_nick_name;
    private TextView tv_icon_1;
    private TextView tv_icon_2;
    private TextView tv_icon_3;

    private LinearLayout ll_yqm;
    private LinearLayout ll_home_jfsc;
    private LinearLayout ll_home_xxzx;
    private LinearLayout ll_home_wbht;
    private LinearLayout ll_home_swsd;
    private LinearLayout ll_home_wdhd;
    private LinearLayout ll_home_yjfk;
    private LinearLayout ll_home_zhaq;
    private LinearLayout ll_home_xtsz;


    /**
     * Attaches an empty arguments bundle; nothing in this class reads from it.
     */
    public static PersonPageSXWFragment newInstance(){
        PersonPageSXWFragment fragment = new PersonPageSXWFragment();
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewAndLinsten, because every lookup there goes
        // through getContentView().
        setContentView(R.layout.person_fragment_sxw);
        findViewAndLinsten();
    }

    /**
     * Looks up each view once and attaches its listener; it runs only from onCreate, so the fields
     * are non-null by the time onResume or onHiddenChanged call resetView.
     */
    private void findViewAndLinsten() {

        //签到开关切换
        ll_home_nosign = (LinearLayout)getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = (LinearLayout)getContentView().findViewById(R.id.ll_home_sign);

        /************************************************签到开始**********************************************/
        tv_invitation_code = (TextView)getContentView().findViewById(R.id.tv_invitation_code);

        // This view's click listener is attached further down and opens the same credit route as
        // ll_home_jfsc, but without the isLogin() gate that ll_home_jfsc has.
        tv_credit = (TextView)getContentView().findViewById(R.id.tv_credit);

        tv_signed_on = (TextView)getContentView().findViewById(R.id.tv_signed_on);
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The already-signed label only shows a toast; it sends no request and changes no
                // state.
                showToast("已签到");
            }
        });

        tv_goto_sign = (TextView)getContentView().findViewById(R.id.tv_goto_sign);
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login index route without any login check.
                Dispatcher.dispatch("native://login/?act=index",getContext());
            }
        });

        /************************************************签到结束**********************************************/

        //头像
        personal_main_pic = (ImageView)getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin() returns false, this listener dispatches nothing; any prompt shown
                // in that case comes from the base class.
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });

        //昵称
        tv_nick_name = (TextView)getContentView().findViewById(R.id.tv_nick_name);
        //邀请码
        ll_yqm = (LinearLayout)getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());
                }
            }
        });

        //积分
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit",getContext());
            }
        });

        //账单
        tv_icon_1 = (TextView)getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });

        //收藏
        tv_icon_2 = (TextView)getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
                }
            }
        });

        //评论
        tv_icon_3 = (TextView)getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
                }
            }
        });

        //积分
        ll_home_jfsc = (LinearLayout)getContentView().findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());
                }
            }
        });


        //消息中心
        ll_home_xxzx = (LinearLayout)getContentView().findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=message", getContext());
                }
            }
        });

        //问吧
        ll_home_wbht = (LinearLayout)getContentView().findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // The route is built by appending a fixed path to the host constant, so a
                    // change to that constant changes where this entry leads.
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host +
                            "wenba/v4?url=my", getContext());
                }
            }
        });

        ll_home_swsd = (LinearLayout)getContentView().findViewById(R.id.ll_home_swsd);
        ll_home_swsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if (isLogin()) {
                        Dispatcher.dispatch("react://index?bundle=SaaS_Com&act=my",getContext());
                    }
                }
            }
        });

        //我的活动
        ll_home_wdhd = (LinearLayout)getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://activity/?act=my",getContext());
                }
            }
        });

        //意见反馈
        ll_home_yjfk = (LinearLayout)getContentView().findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());
                }
            }
        });

        //账户安全
        ll_home_zhaq = (LinearLayout)getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
                }
            }
        });

        //系统设置
        ll_home_xtsz = (LinearLayout)getContentView().findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is one of the entries reachable without a login check, alongside the
                // sign-in views and the credit text.
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });

    }

    //获取用户信息，更新本地用户信息
    private void getUserInfo(){
        // Both requests start back to back without waiting on each other. Only getUserData shows
        // the loading dialog, but either failure callback dismisses it.
        getUserData();
        getUserState();
    }

    private void getUserData(){
        // Dismissed in both callbacks below, so a reply of either kind closes it.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData body) {
                //页面数据赋值
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(body.getNick_name());
                userInfoBean.setAvatar(body.getAvatar());
                userInfoBean.setBirthday(body.getBirthday());
                userInfoBean.setGender(body.getGender());
                // Concatenating with an empty string turns the numeric id into the String form the
                // bean expects.
                userInfoBean.setVocation_id(body.getVocation_id() + "");
                userInfoBean.setRealname(body.getReal_name());
                userInfoBean.setIdcard(body.getIdcard());
                userInfoBean.setInvite_code(body.getInvite_code());
                userInfoBean.setFrom_invite_code(body.getFrom_invite_code());
                userInfoBean.setHas_group(body.has_group);
                userInfoBean.setGroups(body.groups);
                // The profile has to be stored before setViewData runs, because setViewData reads
                // from UserUtils rather than from this reply; reversing the two lines would show
                // the previous user's values.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));
                setViewData();
                // Credit is not stored in UserUtils and is written straight from the reply with a
                // suffix, so a credit of 120 displays as "120 积分".
                setText(tv_credit, body.getCredit() + " 积分");
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    private void getUserState(){
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // A value of 1 stores the phone number and sets the check flag to "1". Any other
                // value sets "0" and leaves the stored phone number as it was.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // Closes the dialog that getUserData opened, so a failed status request can hide
                // it while the profile request is still pending.
                dismissDialog();
            }
        });
    }

    private void setViewData() {
        //昵称
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        //头像
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        //邀请码
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());
    }

    private void resetView() {
        // Reads the login state from UserUtils, not from the base class's isLogin(), so checking
        // it here has no side effects.
        boolean isLogin = UserUtils.INSTANCE.isLogin();
        if (isLogin) {
            // Starts the requests before switching panels; the views they fill are updated later,
            // when the callbacks arrive.
            getUserInfo();
            ll_home_sign.setVisibility(View.VISIBLE);
            ll_home_nosign.setVisibility(View.GONE);
        }
        else{
            ll_home_nosign.setVisibility(View.VISIBLE);
            ll_home_sign.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so a login or logout made on another screen shows up when the
        // user returns.
        resetView();

        // Dispatched on every resume, whether or not the user is signed in.
        Dispatcher.dispatch("native://nanjingbank/?act=gosign", getContext());

        if(UserUtils.INSTANCE.isLogin()) {
            addCredit();
        }

        // The entry time is keyed by TAG so it pairs with the exit time stamped in onPause. The
        // stored route becomes this page's own dispatch field in the visit log.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stamped before the log is built, so both timestamps and the stay time are read after the
        // visit has ended.
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);

        // The bean is serialized to JSON and URL-encoded before being appended as the detail
        // parameter, so characters such as & or = inside the JSON cannot break up the query. The
        // page id 21400 matches the route set in onResume.
        String param = "native://nativestat/?act=visitlog&detail=" +
                URLEncoder.encode(
                JSONUtils.toJson(
                        new NativeStatVisitLogBean(unique_id + "",
                                "21400",
                                NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "",
                                NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "",
                                NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "",
                                NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "",
                                "",
                                NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "",
                                "0",
                                "个人中心",
                                "",
                                "",
                                "",
                                "",
                                ""))) + "";
        Dispatcher.dispatch(param);

        // Clears the dispatch recorded in onResume once the log has gone out.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    /**
     * 每日登录增加积分
     */
    private void addCredit() {
        // Uses the same app id 21400 as the visit log, with the user's uid as the object id, so
        // the credit event runs on every resume while the user is signed in.
        String param = "native://user/?act=creditsevents&app_id=" + 21400 + "&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid();
        Dispatcher.dispatch(param, getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> map, Context context) {
                try {
                    // Expects a Map under "response" holding a Double score and a String note. A
                    // missing key or a different type throws and is caught below, so a malformed
                    // reply shows nothing.
                    Double score = (Double)((Map)map.get("response")).get("score");
                    String note = (String)((Map)map.get("response")).get("note");
                    int scoreInt = Double.valueOf(score).intValue();

                    // The score is truncated to an int, not rounded: 5.0 shows a popup reading
                    // "5", while 0.7 becomes 0 and shows none.
                    if (scoreInt != 0) {
                        CreditEventUtils.INSTANCE.showPop(PersonPageSXWFragment.this.getActivity(), 0L, note, String.valueOf(scoreInt));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * fragment切换不被销毁是不会执行生命周期的，我们用hidden和show作为可见和不可见的触发事件
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show do not trigger onResume, so the views are refreshed here when the fragment
        // becomes visible. The credit event and visit-log timing are not repeated on this path.
        super.onHiddenChanged(hidden);
        // 重新显示时刷新界面
        if (!hidden) {
            resetView();
        }
    }

}
