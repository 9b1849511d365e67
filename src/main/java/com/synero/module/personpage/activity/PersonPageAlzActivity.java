/*
 * A personal-center screen that shows either a signed-in or a signed-out panel and sends each
 * tapped row to a route string through Dispatcher. onResume drives everything. resetView picks the
 * panel from the UserUtils login state and, when the user is logged in, starts two requests. The
 * user-info request stores the profile in UserUtils as JSON, and setViewData then reads it back to
 * fill the header. The status request records the phone verification flag. A logged-in resume also
 * sends a daily-login credit event, and its callback may show a reward popup.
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

public class PersonPageAlzActivity extends BaseWiseActivity {
    //登录后的布局
    private TextView tv_signed_on;
    /**
     * Only one of these two panels is visible at a time. resetView picks which one on every
     * resume.
     */
    private LinearLayout ll_home_sign; //登录后的布局
    private LinearLayout ll_home_nosign;//未登录

    //未登录时
    private TextView tv_goto_sign;
    //登录时
    private ImageView personal_main_pic;
    private TextView tv_nick_name;//用户名
    private LinearLayout ll_yqm;//邀请码
    private TextView tv_credit;//积分
    private TextView tv_icon_1;//账单tab
    private TextView tv_icon_2;//收藏tab
    private TextView tv_icon_3;//评论tab
    private LinearLayout ll_home_jfsc;
    private LinearLayout ll_home_xxzx;
    private LinearLayout ll_home_wbht;
    private LinearLayout ll_home_wdbl;
    private LinearLayout ll_home_wdhd;
    private LinearLayout ll_home_yjfk;
    private LinearLayout ll_home_zhaq;
    private LinearLayout ll_home_xtsz;
    /**
     * Filled by setViewData from the invite code stored in UserUtils, not directly from the
     * response.
     */
    private TextView tv_invitation_code;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be inflated before findViewAndLinsten, because every lookup there reads
        // views from this layout.
        setContentView(R.layout.person_activity_alz);
        setTitleView("个人中心");
        findViewAndLinsten();
    }

    /**
     * Looks up each view and attaches its click handler. Most handlers dispatch their route only
     * when isLogin() returns true and otherwise do nothing here.
     */
    private void findViewAndLinsten() {
        //登录后的布局
        ll_home_nosign = (LinearLayout) findViewById(R.id.ll_home_nosign);
        ll_home_sign = (LinearLayout) findViewById(R.id.ll_home_sign);
        tv_invitation_code = (TextView) findViewById(R.id.tv_invitation_code);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_signed_on = (TextView) findViewById(R.id.tv_signed_on);
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows a toast. Tapping the label sends no request.
                showToast("已签到");
            }
        });
        tv_goto_sign = (TextView) findViewById(R.id.tv_goto_sign);
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no isLogin() gate, since this button belongs to the signed-out panel.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });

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
        ll_yqm = (LinearLayout) findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到推荐好友
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());

                }
            }
        });
        // Goes to the same credit route as the points row below, but without the isLogin() check
        // that row applies.
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });

        tv_icon_1 = (TextView) findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到账单
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });
        tv_icon_2 = (TextView) findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到收藏
                    Dispatcher.dispatch("native://user/?act=collect", getContext());
                }
            }
        });
        tv_icon_3 = (TextView) findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到评论
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
                }
            }
        });


        //我的积分
        ll_home_jfsc = (LinearLayout) findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到我的积分
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());

                }
            }
        });
        //消息中心
        ll_home_xxzx = (LinearLayout) findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到消息中心
                    Dispatcher.dispatch("native://user/?act=oldmessage", getContext());
                }
            }
        });
        //问吧互动
        ll_home_wbht = (LinearLayout) findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到问吧互动
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
                }
            }
        });
        //我的爆料
        ll_home_wdbl = (LinearLayout) findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到我的爆料
                    Dispatcher.dispatch("native://41300/?act=person", getContext());


                }
            }
        });
        //我的活动
        ll_home_wdhd = (LinearLayout) findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到我的活动
                    Dispatcher.dispatch("native://activity/?act=my", getContext());

                }
            }
        });
        //意见反馈
        ll_home_yjfk = (LinearLayout) findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到意见反馈
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());

                }
            }
        });
        ll_home_zhaq = (LinearLayout) findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到账号安全
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());

                }
            }
        });
        //设置
        ll_home_xtsz = (LinearLayout) findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is the one row in this list that opens without an isLogin() check.
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // resetView runs before addCredit. Both depend on UserUtils login state, so a logged-out
        // resume only shows the signed-out panel and sends nothing.
        resetView();
        if (UserUtils.INSTANCE.isLogin()) {
            addCredit();
        }
    }

    /**
     * Fires both requests at once. They are independent, and neither waits for the other.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    private void getUserData() {
        // The loading dialog is closed by whichever callback of this request runs.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setNickName(data.getNick_name());
                infoBean.setAvatar(data.getAvatar());
                infoBean.setBirthday(data.getBirthday());
                infoBean.setGender(data.getGender());
                // Appending an empty string turns the vocation id into its string form, for
                // example 7 becomes "7".
                infoBean.setVocation_id(data.getVocation_id() + "");
                infoBean.setRealname(data.getReal_name());
                infoBean.setIdcard(data.getIdcard());
                infoBean.setInvite_code(data.getInvite_code());
                infoBean.setFrom_invite_code(data.getFrom_invite_code());

                infoBean.setHas_group(data.has_group);
                infoBean.setGroups(data.groups);
                // This must come before setViewData, which reads the nickname, avatar and invite
                // code back from UserUtils rather than from the response.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(infoBean));

                setViewData();
                // The credit count gets a fixed suffix, for example a credit of 120 is shown as
                // "120 金币".
                setText(tv_credit, data.getCredit() + " 金币");
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                // On failure setViewData is not called, so the header keeps whatever it showed
                // before, and the server's message is shown.
                showToast(errorMsg.msg);
            }
        });
    }

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<com.synero.module.personpage.bean.UserStatus>() {
            @Override
            public void onSuccess(UserStatus data) {
                // An ischeck value of 1 stores the phone number and sets the flag to "1". Any
                // other value sets the flag to "0" and leaves the stored number unchanged.
                if (data.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(data.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();

            }
        });
    }

    /**
     * Fills the header only from cached UserUtils data, so it shows what the last updateInfo
     * stored.
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar URL containing "noavatar_default" uses the bundled icon directly. Any other
        // URL, including a null one, goes to the circular loader with the same icon as
        // placeholder.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic,
                    UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());
    }

    private void resetView() {
        // When logged in, the requests start before the signed-in panel is made visible, so the
        // panel can show stale text until the response arrives.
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
        // When this activity is embedded in a parent activity, key presses are handed to the
        // parent so that the parent decides how back and other keys behave.
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);

    }

    // 积分
    private void addCredit() {
        // Builds a credit-event route for the daily-login event, with the current user's uid as
        // obj_id.
        String url = "native://user/?act=creditsevents&app_id=" + 21400 + "&event_code=" + "dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid();
        Dispatcher.dispatch(url, getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> hashMap, Context context) {
                try {
                    // Expects a "response" map whose score is a Double. If the map or the key is
                    // missing, or the type differs, the exception is caught below and only logged.
                    Double score = (Double) ((Map) hashMap.get("response")).get("score");
                    String note = (String) ((Map) hashMap.get("response")).get("note");
                    // Conversion to int truncates, for example 2.7 becomes 2 and 0.4 becomes 0,
                    // and then no popup is shown.
                    int s = Double.valueOf(score).intValue();
                    if (s != 0) {
                        CreditEventUtils.INSTANCE.showPop(PersonPageAlzActivity.this, 0, note, String.valueOf(s));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
