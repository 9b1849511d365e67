/*
 * Another personal-center screen, this one with a single header that switches between a login
 * prompt and the user's name, credit and avatar by toggling view visibility. Its back arrow shows
 * only when the activity runs standalone. On each resume, a logged-in user triggers the profile
 * and phone-status requests, and setViewData switches the header to its logged-in look only after
 * the profile request succeeds. A logged-out user, or the result code handled in onActivityResult,
 * puts the header back to the login prompt through resetView. Most list rows dispatch their route
 * only when isLogin() returns true.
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

public class PersonPageAnjActivity extends BaseWiseActivity {

    private ImageView iv_back;
    private ImageView personal_main_pic;
    private TextView tv_nick_name;
    private TextView tv_credit;
    private TextView tv_login;

    private LinearLayout ll_home_xwpl;

    private LinearLayout ll_home_zxsc;
    private LinearLayout ll_home_wbht;
    private LinearLayout ll_home_wdxx;

    private LinearLayout ll_home_wdhd;
    private LinearLayout ll_home_zhaq;
    private LinearLayout ll_home_xtsz;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.person_activity_anj);
        findViewByTitle();
        findViewAndLinsten();
    }

    /**
     * Must run after setContentView, since it looks up the back arrow in the inflated layout.
     */
    private void findViewByTitle() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });

        // When hosted inside a parent activity, the arrow is hidden and onKeyDown forwards keys to
        // the parent instead. Only a standalone screen offers its own back arrow.
        if (getParent() == null) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }
    }

    private void findViewAndLinsten() {

        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // Uses the scoreInfo route. Unlike the other screen, this tap is gated by
                    // isLogin().
                    Dispatcher.dispatch("native://user/?act=scoreInfo", getContext());
                }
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
        tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login prompt is not gated by isLogin(), because it is only visible in the
                // logged-out header.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });


        ll_home_xwpl = (LinearLayout) findViewById(R.id.ll_home_xwpl);
        ll_home_xwpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //我的新闻评论
                    Dispatcher.dispatch("native://news/?act=comment", getContext());
                }
            }
        });
        ll_home_zxsc = (LinearLayout) findViewById(R.id.ll_home_zxsc);
        ll_home_zxsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //我的新闻收藏
                    Dispatcher.dispatch("native://news/?act=collect", getContext());

                }
            }
        });
        ll_home_wbht = (LinearLayout) findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到问吧互动
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
                }
            }
        });
        ll_home_wdxx = (LinearLayout) findViewById(R.id.ll_home_wdxx);
        ll_home_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("react://index?bundle=SaaS_Com&act=my", getContext());
                }
            }
        });

        ll_home_wdhd = (LinearLayout) findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到我的活动
                    Dispatcher.dispatch("native://activity/?act=my", getContext());

                }
            }
        });
        //账号安全
        ll_home_zhaq = (LinearLayout) findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到账号安全
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());

                }
            }
        });
        //系统设置
        ll_home_xtsz = (LinearLayout) findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) { //跳转到系统设置
                    // Settings here requires isLogin() to pass, so a logged-out tap does nothing.
                    Dispatcher.dispatch("native://user/?act=setting", getContext());

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog left open, for example from a request made before the screen was left.
        dismissDialog();
        // The logged-in branch does not call resetView. The header changes only when getUserData
        // succeeds, so after a failed request it keeps its previous state.
        if (UserUtils.INSTANCE.isLogin() == true) {
            getUserInfo();
        } else {
            resetView();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 10: 已退出登录
        if (resultCode == 10) {
            // Runs before super, so the header already shows the login prompt when the base class
            // handles the result.
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only visibility and the avatar change. The old nickname and credit text stay in their hidden
     * views until setViewData overwrites them.
     */
    private void resetView() {
        tv_nick_name.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.GONE);
        personal_main_pic.setImageResource(R.drawable.personal_signup);
    }


    private void getUserInfo() {
        // The two requests run independently. Only the profile request affects the header, and
        // only its callbacks manage the loading dialog.
        getUserData();
        getUserState();
    }

    private void getUserData() {
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setNickName(data.getNick_name());
                infoBean.setAvatar(data.getAvatar());
                infoBean.setBirthday(data.getBirthday());
                infoBean.setGender(data.getGender());
                infoBean.setVocation_id(data.getVocation_id() + "");
                infoBean.setRealname(data.getReal_name());
                infoBean.setIdcard(data.getIdcard());
                infoBean.setInvite_code(data.getInvite_code());
                infoBean.setFrom_invite_code(data.getFrom_invite_code());

                infoBean.setHas_group(data.has_group);
                infoBean.setGroups(data.groups);
                // This must come before setViewData, which reads the nickname and avatar back from
                // UserUtils.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(infoBean));


                // The credit count is prefixed with a fixed label, for example 120 becomes
                // "积分120". It is set while the view may still be hidden, and setViewData makes it
                // visible.
                tv_credit.setText("积分" + data.getCredit());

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

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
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

            // A failure is ignored, so the previously stored phone and verification flag stay as
            // they were.
            @Override
            public void onFailure(ErrorMsg errorMsg) {

            }
        });
    }

    private void setViewData() {
        // The visibility changes reverse resetView and switch the header to its logged-in look.
        tv_nick_name.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.VISIBLE);
        tv_login.setVisibility(View.GONE);
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // Same avatar rule as the other screen, but with the signup drawable as both the default
        // image and the loader placeholder.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_signup);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getParent() != null) {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);

    }


}
