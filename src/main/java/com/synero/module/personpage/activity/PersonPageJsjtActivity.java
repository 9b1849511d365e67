/*
 * Shows a personal page that switches between a signed-out state (login link and placeholder
 * picture) and a signed-in state (nickname, credit and avatar). Each tapped row opens its
 * destination by passing a URI to Dispatcher. onCreate binds the views and listeners once, and
 * onResume picks the state each time the screen returns, either resetting the views or starting
 * two independent requests. The profile request stores the returned fields in UserUtils as JSON
 * and then fills the views from UserUtils. The status request only records the mobile-check flag
 * and phone number, and when the activity is embedded in a parent, the parent handles back
 * navigation and key events.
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

public class PersonPageJsjtActivity extends BaseWiseActivity {

    /**
     * Back arrow, shown only when the activity runs on its own rather than inside a parent.
     */
    private ImageView iv_back;
    /**
     * Avatar view; it shows the placeholder drawable in the signed-out state and whenever the
     * stored avatar is the default one.
     */
    private ImageView personal_main_pic;
    private TextView tv_nick_name;
    private TextView tv_login;
    /**
     * Credit label; it is filled only when the profile request succeeds and is visible only in the
     * signed-in state.
     */
    private TextView tv_credit;
    /**
     * Menu row containers, each bound once in findViewAndLinsten to a single Dispatcher URI.
     */
    private LinearLayout ll_home_xwpl;
    private LinearLayout ll_home_zxsc;
    private LinearLayout ll_home_wbht;
    private LinearLayout ll_home_wdxx;
    private LinearLayout ll_home_wdhd;
    private LinearLayout ll_home_zhaq;
    private LinearLayout ll_home_xtsz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the two binding methods run, because both look up their
        // views in it by id.
        setContentView(R.layout.person_activity_jsjt);
        findViewByTitle();
        findViewAndLinsten();
    }

    private void findViewByTitle() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        // getParent() is non-null when this activity is hosted inside another activity; the arrow
        // is then hidden and back handling falls to the host through onKeyDown.
        if (getParent() == null)
        {
            iv_back.setVisibility(View.VISIBLE);
        }else
        {
            iv_back.setVisibility(View.GONE);
        }
    }

    private void findViewAndLinsten() {
        personal_main_pic = (ImageView) findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row guarded like this dispatches only when the inherited isLogin() returns
                // true; otherwise this listener dispatches nothing.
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
                // The login link dispatches with no login check, so it stays usable in the
                // signed-out state.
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
                    // The URI is the host constant followed by this fixed path, so the final
                    // destination depends on both parts.
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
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

    @Override
    protected void onResume() {
        super.onResume();
        // Any progress dialog is closed before the state is chosen; only getUserData shows one
        // again.
        dismissDialog();
        // This check runs on every resume, so coming back from login or any row's screen refreshes
        // the page, and a signed-in user triggers both requests each time.
        if (UserUtils.INSTANCE.isLogin())
        {
            getUserInfo();
        }else
        {
            resetView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {

        // A result code of 10 switches the page to the signed-out views; any other code leaves
        // them as they are, and the superclass handler runs in both cases.
        if(resultCode == 10){
            resetView();
        }
        super.onActivityResult(requestCode, resultCode, i);
    }

    private void resetView() {
        tv_nick_name.setVisibility(View.GONE);
        tv_login.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.GONE);
        personal_main_pic.setImageResource(R.drawable.personal_signup);
    }

    private void getUserInfo() {
        // The two requests are independent and may finish in either order; only getUserData opens
        // the dialog and changes the views.
        getUserData();
        getUserState();
    }

    private void getUserData() {
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData userData) {

                // The response is copied field by field into a fresh bean, which is serialized to
                // JSON and handed to UserUtils as one update.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(userData.getNick_name());
                userInfoBean.setAvatar(userData.getAvatar());
                userInfoBean.setBirthday(userData.getBirthday());
                userInfoBean.setGender(userData.getGender());
                // Concatenating with an empty string turns the id into its string form for the
                // bean's string setter.
                userInfoBean.setVocation_id(""+userData.getVocation_id());
                userInfoBean.setRealname(userData.getReal_name());
                userInfoBean.setIdcard(userData.getIdcard());
                userInfoBean.setInvite_code(userData.getInvite_code());
                userInfoBean.setFrom_invite_code(userData.getFrom_invite_code());
                userInfoBean.setHas_group(userData.has_group);
                userInfoBean.setGroups(userData.groups);
                // setViewData reads the nickname and avatar from UserUtils rather than from
                // userData, so this update runs before it.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));
                // The credit comes straight from the response, after a fixed text prefix, and is
                // not read back from UserUtils.
                tv_credit.setText("积分"+userData.getCredit());
                setViewData();
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // On failure the views keep their current state; the dialog is closed and the
                // error message is shown as a toast.
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    private void getUserState(){
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {

                // Only an ischeck of exactly 1 stores the phone number and the flag "1". Any other
                // value stores "0" and leaves the stored phone number unchanged.
                if(userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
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

    private void setViewData() {
        // Reverses resetView: the nickname and credit are shown and the login link is hidden.
        tv_nick_name.setVisibility(View.VISIBLE);
        tv_credit.setVisibility(View.VISIBLE);
        tv_login.setVisibility(View.GONE);
        setText(tv_nick_name,UserUtils.INSTANCE.getNickName());
        // An avatar URL containing "noavatar_default" gets the local placeholder. Any other value,
        // including null, goes to the circular image loader, with the same drawable as its
        // placeholder.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {

            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_signup);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the activity is embedded, key events go to the host activity and its result is
        // returned; otherwise the default handling applies.
        if(getParent() != null)
        {
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
