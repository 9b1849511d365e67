package com.synero.module.personpage.fragment;

import android.content.DialogInterface;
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
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personpage.R;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserInfoBean;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.constant.PersonPageHostConstant;
import com.synero.module.personpage.http.HttpPersonPageService;

import java.net.URLEncoder;

/**
 * Shared user state goes through UserUtils.INSTANCE and visit timing through
 * NativeStatVisitLogRefControl.INSTANCE, both keyed or read by this fragment's TAG.
 */
public class PersonPageHeBiFragment extends BaseFragment {

    /**
     * View references stay null until findViewAndLinsten runs from onCreate, so no method that
     * touches them may run before that.
     */
    private TextView tv_nick_name, tv_invitation_code, tv_credit, tv_signed_on, tv_goto_sign;
    private ImageView personal_main_pic;
    private LinearLayout ll_home_nosign, ll_home_sign, ll_yqm, ll_home_jfsc, ll_home_xxzx, ll_home_wbht, ll_home_wdbl, ll_home_wdhd, ll_home_yjfk, ll_home_zhaq, ll_home_xtsz, ll_home_wdbmt;
    private TextView tv_icon_1, tv_icon_2, tv_icon_3;

    /**
     * Attaches an empty Bundle, so the fragment reads no arguments and every instance starts the
     * same way.
     */
    public static PersonPageHeBiFragment newInstance() {
        PersonPageHeBiFragment fragment = new PersonPageHeBiFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewAndLinsten, because every lookup there goes
        // through getContentView().
        setContentView(R.layout.person_fragment_hebi);
        findViewAndLinsten();
    }

    /**
     * Looks up each view and attaches one click handler. Most handlers dispatch only when
     * isLogin() returns true. tv_signed_on, tv_goto_sign, tv_credit and ll_home_xtsz act without
     * that check.
     */
    private void findViewAndLinsten() {
        ll_home_nosign = getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = getContentView().findViewById(R.id.ll_home_sign);
        tv_invitation_code = getContentView().findViewById(R.id.tv_invitation_code);
        tv_credit = getContentView().findViewById(R.id.tv_credit);
        tv_signed_on = getContentView().findViewById(R.id.tv_signed_on);
        // Tapping the signed-on label only shows a toast and dispatches nothing.
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("已签到");
            }
        });
        tv_goto_sign = getContentView().findViewById(R.id.tv_goto_sign);
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login route with no isLogin() check, since this button sits in the
                // signed-out panel.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });
        personal_main_pic = getContentView().findViewById(R.id.personal_main_pic);
        // The avatar opens personal data only for a logged-in user; otherwise the tap does
        // nothing.
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });

        tv_nick_name = getContentView().findViewById(R.id.tv_nick_name);

        ll_yqm = (LinearLayout) getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //推荐朋友
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());
                }
            }
        });

        // tv_credit was looked up earlier, alongside the other header views. It opens the same
        // myCredit route as ll_home_jfsc, but without the isLogin() check.
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });

        tv_icon_1 = getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });
        tv_icon_2 = getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
                }
            }
        });
        tv_icon_3 = getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
                }
            }
        });

        ll_home_jfsc = (LinearLayout) getContentView().findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());
                }
            }
        });

        ll_home_xxzx = (LinearLayout) getContentView().findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=message", getContext());
                }
            }
        });

        ll_home_wbht = (LinearLayout) getContentView().findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // The target is the WenBa_Host constant followed by this path, so changing
                    // that constant changes where this entry leads.
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
                }
            }
        });

        ll_home_wdbl = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://41300/?act=person", getContext());
                }
            }
        });

        ll_home_wdhd = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://activity/?act=my", getContext());
                }
            }
        });

        ll_home_yjfk = (LinearLayout) getContentView().findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());
                }
            }
        });

        ll_home_zhaq = (LinearLayout) getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
                }
            }
        });

        ll_home_xtsz = (LinearLayout) getContentView().findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });

        ll_home_wdbmt = getContentView().findViewById(R.id.ll_home_wdbmt);
        ll_home_wdbmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://42200/?act=person", getContext());
                }
            }
        });
    }

    /**
     * Starts two separate requests. Nothing orders their callbacks, and each callback updates
     * different state.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    /**
     * 获取个人信息
     */
    private void getUserData() {
        // The progress dialog opened here is closed in onSuccess after the credit text is set, or
        // in onFailure. getUserState's failure path also closes it.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {

            @Override
            public void onSuccess(UserData userData) {
                //更新本地信息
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
                // Must run before setViewData, which reads the nickname, avatar and invite code
                // back from UserUtils rather than from userData.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(infoBean));

                //设置显示相关界面
                setViewData();

                // The credit comes straight from the reply, so a credit of 120 is shown as "120
                // 积分".
                setText(tv_credit, userData.getCredit() + " 积分");
                dismissDialog();
                // The tag prompt appears only when has_group equals "1" and the "groupDialog"
                // preference is true; true is used when the preference is absent. Either dialog
                // button sets the preference to false, so after a button press the prompt does not
                // come back.
                if ("1".equals(userData.has_group) && PreferenceUtil.getBoolean(getContext(),"groupDialog",true)) {
                    // A null groups list and an empty one lead to the same dialog. The null check
                    // comes first, so isEmpty() is never called on null.
                    if(userData.groups == null){
                        // The first listener opens the selectarea route before dismissing; the
                        // second only clears the preference and dismisses.
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签",new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                dialog.dismiss();
                            }
                        },new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                dialog.dismiss();
                            }
                        }});
                    } else if (userData.groups.isEmpty()) {
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签",new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                dialog.dismiss();
                            }
                        },new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                dialog.dismiss();
                            }
                        }});
                    }
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                // Shows the server's message; the header keeps whatever it showed before.
                showToast(errorMsg.msg);
            }
        });
    }

    /**
     * 获取用户状态
     */
    private void getUserState() {
        // Opens no progress dialog of its own. It updates only the phone-verification state in
        // UserUtils.
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // When ischeck is 1, the phone number is stored and the mobile-check flag is set
                // to "1". Any other value sets the flag to "0" and leaves the stored phone number
                // unchanged.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // Closes the dialog that getUserData may have opened, and shows no message.
                dismissDialog();
            }
        });
    }

    /**
     * Fills the header from UserUtils, not from a reply, so it shows whatever was last saved
     * there.
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar URL containing "noavatar_default" is replaced by the bundled drawable. A null
        // avatar takes the else branch and is passed to the image loader as is, with the same
        // drawable as the fallback.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());
    }

    /**
     * Called on every onResume, so a signed-in user's data is requested again each time the screen
     * comes back.
     */
    private void resetView() {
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
    public void onResume() {
        super.onResume();
        resetView();

        // The entry time is recorded under TAG and the route is stored; onPause reads both back to
        // build the visit record.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");

    }

    @Override
    public void onPause() {
        super.onPause();
        // The exit time must be set before the record is built, because the record reads the in,
        // out and stay values for TAG.
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);

        // Builds a NativeStatVisitLogBean from positional string arguments, turns it into JSON,
        // URL-encodes it and passes it as the detail parameter of the nativestat route. Each value
        // is made a String by appending "", so a null becomes the text "null".
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(
                unique_id + "",
                "native://21400?act=index",
                NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "",
                NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "",
                "",
                NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "",
                "0",
                "个人中心",
                "", "", "", "", "")
        )));

        // Clears the route stored in onResume once the record has been dispatched.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();

    }

}
