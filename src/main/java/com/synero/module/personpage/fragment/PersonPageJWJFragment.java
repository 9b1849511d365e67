/*
 * Drives the personal page header and its menu rows according to whether a user is signed in. On
 * each resume, a signed-in user gets two concurrent requests: one for the profile and one for
 * mobile-verification status. It also gets a daily-login credit event, and a popup appears when
 * that event awards points. A signed-out user sees the login prompt instead. The profile response
 * is saved as JSON in UserUtils and then read back to fill the name and avatar. Taps on the
 * avatar, credit and most rows route through Dispatcher, and most of them only act when isLogin()
 * returns true.
 */
package com.synero.module.personpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.synero.module.personpage.http.HttpPersonPageService;

import java.util.HashMap;
import java.util.Map;

public class PersonPageJWJFragment extends BaseFragment {
    private ImageView personal_main_pic;
    private TextView tv_nick_name;
    private TextView tv_login;
    private TextView tv_credit;
    //信息评论
    private LinearLayout ll_home_xwpl;
    //我的收藏
    private LinearLayout ll_home_zxsc;
    //文吧话题
    private LinearLayout ll_home_wbht;
    //我的消息
    private LinearLayout ll_home_wdxx;
    //我的活动
    private LinearLayout ll_home_wdhd;
    //账号安全
    private LinearLayout ll_home_zhaq;
    //系统设置
    private LinearLayout ll_home_xtsz;

    /**
     * Attaches an empty Bundle so that getArguments() returns a non-null Bundle for this fragment.
     */
    public static PersonPageJWJFragment newInstance() {
        PersonPageJWJFragment fragment = new PersonPageJWJFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups, because every view is found through
        // getContentView().
        setContentView(R.layout.personal_jwj_fragment);
        findViewAndLinsten();
    }

    private void findViewAndLinsten() {
        personal_main_pic = (ImageView) getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a signed-in user is sent to the profile page; otherwise the tap does
                // nothing here.
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });

        tv_nick_name = (TextView) getContentView().findViewById(R.id.tv_nick_name);
        tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tv_login = (TextView) getContentView().findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not gated, since this label is only visible while signed out.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });

        tv_credit = (TextView) getContentView().findViewById(R.id.tv_credit);
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());
                }
            }
        });

        //信息评论
        ll_home_xwpl = (LinearLayout) getContentView().findViewById(R.id.ll_home_xwpl);
        ll_home_xwpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
                }

            }
        });

        //我的收藏
        ll_home_zxsc = (LinearLayout) getContentView().findViewById(R.id.ll_home_zxsc);
        ll_home_zxsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
                }

            }
        });

        //文吧话题
        ll_home_wbht = (LinearLayout) getContentView().findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("https://apph5.portal-h5.example/wenba/v4?url=my",
                        getContext());
                }

            }
        });

        //我的消息
        ll_home_wdxx = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdxx);
        ll_home_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //我的活动
        ll_home_wdhd = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://activity/?act=my", getContext());
                }

            }
        });

        //账号安全
        ll_home_zhaq = (LinearLayout) getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
                }

            }
        });
        //系统设置
        ll_home_xtsz = (LinearLayout) getContentView().findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Settings stay reachable without a signed-in user.
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any dialog still showing before getUserData may open a new one.
        dismissDialog();
        // Chooses between the signed-in and signed-out header on every resume, so a login or
        // logout done elsewhere shows up when the user returns.
        if (UserUtils.INSTANCE.isLogin()) {
            getUserInfo();
            addCredit();
        } else {
            resetView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 10 switches the header back to the signed-out look; the call to super
        // still runs for every code.
        if (resultCode == 10) {
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重置UI
     */
    private void resetView() {
        tv_nick_name.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.GONE);
        personal_main_pic.setImageResource(R.drawable.personal_signup);
    }

    /**
     * Both requests start at once and their callbacks may arrive in either order; only getUserData
     * shows the loading dialog.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    private void getUserData() {
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                // Copies the profile into the bean that UserUtils keeps; the vocation id becomes
                // text by concatenation, so 3 becomes "3".
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(userData.getNick_name());
                userInfoBean.setAvatar(userData.getAvatar());
                userInfoBean.setBirthday(userData.getBirthday());
                userInfoBean.setGender(userData.getGender());
                userInfoBean.setVocation_id(userData.getVocation_id() + "");
                userInfoBean.setRealname(userData.getReal_name());
                userInfoBean.setIdcard(userData.getIdcard());
                userInfoBean.setInvite_code(userData.getInvite_code());
                userInfoBean.setFrom_invite_code(userData.getFrom_invite_code());
                userInfoBean.setHas_group(userData.has_group);
                userInfoBean.setGroups(userData.groups);

                String infoStr = JSONUtils.toJson(userInfoBean);

                // The profile is stored before setViewData because setViewData reads the nickname
                // and avatar back from UserUtils, not from userData; reversing the order would
                // show the previously stored values.
                UserUtils.INSTANCE.updateInfo(infoStr);

                setViewData();
                // Written after setViewData has made the label visible; a credit of 120 shows as
                // "积分120".
                setText(tv_credit, "积分" + userData.getCredit());
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                // On failure the header keeps whatever it showed before.
                showToast(errorMsg.msg);
            }
        });
    }

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // When ischeck is 1, the phone number and flag "1" are stored; any other value
                // stores only flag "0" and leaves the stored phone number as it was.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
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

    private void setViewData() {
        // Shows the signed-in controls and hides the login prompt; resetView does the reverse.
        tv_nick_name.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.VISIBLE);
        tv_login.setVisibility(View.GONE);

        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());

        // An avatar URL containing "noavatar_default" gets the local placeholder. A null avatar
        // goes to the else branch, which passes the same placeholder to displayImageCircle as its
        // fallback.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_signup);
        }
    }

    /**
     * Sends a daily-login credit event tagged with the current uid; the callback receives the
     * response as nested maps.
     */
    private void addCredit() {
        //添加积分
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" +
                UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {

            @Override
            public void onBack(HashMap<String, Object> stringObjectHashMap, Context context) {
                // A missing "response" map, a missing key or a value of another type throws inside
                // this block; the exception is printed and no popup appears.
                try {
                    Double score = (Double) ((Map) stringObjectHashMap.get("response")).get("score");
                    String desc = (String) ((Map) stringObjectHashMap.get("response")).get("note");
                    // The score is truncated toward zero, so 5.0 gives 5 and 0.9 gives 0.
                    int scoreInt = Double.valueOf(score).intValue();
                    // A score that truncates to 0 shows nothing; any other score shows the popup
                    // with the note and the whole-number score.
                    if (scoreInt != 0) {
                        CreditEventUtils.INSTANCE.showPop(getActivity(), 0L, desc, String.valueOf(scoreInt));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
