/*
 * Drives a personal page with a back button, a header that switches between signed-in and
 * signed-out forms, and menu rows that route through Dispatcher. Most rows, plus the avatar and
 * credit label, only act when isLogin() returns true. On each resume, a signed-in user gets two
 * concurrent requests, one for the profile and one for mobile-verification status. The profile is
 * saved as JSON in UserUtils and read back to fill the name and avatar. A signed-out user sees the
 * login prompt. View fields are bound once in onCreate, so later methods assume they are non-null.
 */
package com.synero.module.personpage.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.Util;
import com.synero.module.personpage.R;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserInfoBean;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.http.HttpPersonPageService;

public class PersonPageJsjtFragment extends BaseFragment {

    private ImageView iv_back;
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
     * Attaches an empty Bundle so getArguments() returns a non-null Bundle.
     */
    public static PersonPageJsjtFragment newInstance() {
        PersonPageJsjtFragment fragment = new PersonPageJsjtFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because both binding methods look up views through
        // getContentView().
        setContentView(R.layout.person_activity_jsjt);
        findViewByTitle();
        findViewAndLinsten();
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissDialog();
        // Picks the header form on every resume so that a login or logout done on another screen
        // is reflected. Only profile and status are refreshed here; no credit event is sent.
        if (UserUtils.INSTANCE.isLogin()) {
            getUserInfo();
        } else {
            resetView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 10 forces the signed-out header; every result is still passed on to
        // super.
        if (resultCode == 10) {
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void findViewByTitle() {
        iv_back = (ImageView) getContentView().findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the page is handled by the base class through viewBack().
                viewBack();
            }
        });
    }

    private void findViewAndLinsten() {
        personal_main_pic = (ImageView) getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        tv_credit = (TextView) getContentView().findViewById(R.id.tv_credit);
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    // Credit details open only for a signed-in user.
                    Dispatcher.dispatch("native://user/?act=scoreInfo", getContext());
                }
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

        //信息评论
        ll_home_xwpl = (LinearLayout) getContentView().findViewById(R.id.ll_home_xwpl);
        ll_home_xwpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=comment", getContext());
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
                    // The target address gets the configured city id as its last path segment and
                    // the query string that Util.appendParams builds from a new MyParams.
                    MyParams params = new MyParams();
                    Dispatcher.dispatch("http://news.portal.example/asking/web/home/mysubjects/"
                            + AppCenter.INSTANCE.appConfig().getCityId()
                            + "?" + Util.appendParams(params), getContext());
                }

            }
        });

        //我的消息
        ll_home_wdxx = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdxx);
        ll_home_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=message", getContext());
                }

            }
        });

        //我的活动
        ll_home_wdhd = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("react://index/?bundle=SAAS_MyActivity", getContext());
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

    //=============个人信息================
    private void getUserInfo() {
        // Both requests start at once and their callbacks may return in either order; only
        // getUserData shows the loading dialog.
        getUserData();
        getUserState();
    }

    private void getUserData() {
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                // Copies the response into the bean kept by UserUtils; the vocation id is turned
                // into text, so 7 becomes "7".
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

                // Must precede setViewData, which reads the nickname and avatar back from
                // UserUtils; the other way round would display the previously stored values.
                UserUtils.INSTANCE.updateInfo(infoStr);

                // The text is set while the label may still be hidden; setViewData then makes it
                // visible. A credit of 80 shows as "积分80".
                tv_credit.setText("积分" + userData.getCredit());

                setViewData();

                dismissDialog();

            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                // On failure the header is left unchanged and the message is shown as a toast.
                showToast(errorMsg.msg);

            }
        });
    }

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // When ischeck is 1, the verified phone number and flag "1" are stored; any other
                // value stores only "0" and keeps the previous phone number.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            // A failed status request changes nothing, so the stored mobile flag keeps its earlier
            // value.
            @Override
            public void onFailure(ErrorMsg errorMsg) {
            }
        });
    }

    private void setViewData() {
        // Turns on the signed-in controls and hides the login prompt; resetView does the opposite.
        tv_nick_name.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.VISIBLE);
        tv_login.setVisibility(View.GONE);

        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());

        // An avatar URL containing "noavatar_default" gets the local placeholder. A null avatar
        // falls to the else branch, where the placeholder is the fallback passed to
        // displayImageCircle.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_signup);
        }
    }

    /**
     * Restores the signed-out header; it is used both on resume without a login and for result
     * code 10.
     */
    private void resetView() {
        tv_nick_name.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.GONE);
        personal_main_pic.setImageResource(R.drawable.personal_signup);
    }

}
