package com.synero.module.personpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.constant.HostConstant;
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

public class PersonPageMZFragment extends BaseFragment {
    private ImageView personal_main_pic;
    /**
     * View references filled once by findViewAndLinsten; tv_credit is later rewritten with the
     * fetched credit count.
     */
    private TextView tv_nick_name, tv_credit, tv_signed_on, tv_icon_1, tv_icon_2, tv_icon_3, tv_invitation_code, tv_goto_sign;

    /**
     * Section containers; ll_home_sign and ll_home_nosign are toggled against each other, and the
     * rest act as menu entries.
     */
    private LinearLayout ll_home_sign, ll_home_nosign, ll_home_jfsc, ll_home_xxzx, ll_home_wbht, ll_home_wdhd, ll_home_zhaq, ll_home_xtsz,
            ll_home_yjfk, ll_home_wdzw, ll_home_wdbl, ll_home_wdbmt, ll_yqm;

    /**
     * Attaches an empty Bundle, so no arguments are passed yet.
     */
    public static PersonPageMZFragment newInstance() {
        PersonPageMZFragment fragment = new PersonPageMZFragment();
        Bundle bdl = new Bundle();
        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set first, because every lookup in findViewAndLinsten goes
        // through getContentView().
        setContentView(R.layout.person_fragment_mz);
        findViewAndLinsten();
    }

    /**
     * Resolves each view once and attaches a listener that dispatches a route, checking isLogin()
     * where the entry needs an account.
     */
    private void findViewAndLinsten() {
        ll_home_nosign = (LinearLayout) getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = (LinearLayout) getContentView().findViewById(R.id.ll_home_sign);
        tv_invitation_code = (TextView) getContentView().findViewById(R.id.tv_invitation_code);
        tv_credit = (TextView) getContentView().findViewById(R.id.tv_credit);
        tv_signed_on = (TextView) getContentView().findViewById(R.id.tv_signed_on);
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-on label only shows a toast and navigates nowhere.
                showToast("已签到");
            }
        });

        tv_goto_sign = (TextView) getContentView().findViewById(R.id.tv_goto_sign);
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not gated by isLogin(), so it opens the login route even when signed out.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });

        personal_main_pic = (ImageView) getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });

        tv_nick_name = (TextView) getContentView().findViewById(R.id.tv_nick_name);
        ll_yqm = (LinearLayout) getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());
                }
            }
        });

        // Registered without a login check, unlike ll_home_jfsc, which dispatches the same route
        // only when isLogin() is true.
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });

        tv_icon_1 = (TextView) getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });

        tv_icon_2 = (TextView) getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
                }
            }
        });
        tv_icon_3 = (TextView) getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // The URI is the WenBa_Host constant followed by a fixed path, so the host
                    // value decides where this link resolves.
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
                }
            }
        });

        ll_home_wdbl = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // Routes with a numeric authority go to the handler registered for that
                    // number.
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
                // Settings opens without a login check.
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });

        ll_home_wdbmt = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdbmt);
        ll_home_wdbmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://42200/?act=person", getContext());
                }
            }
        });

        ll_home_wdzw = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdzw);
        ll_home_wdzw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // Built from HostConstant.App_Host plus a path, in the same way as the
                    // WenBa_Host link above.
                    Dispatcher.dispatch(HostConstant.App_Host + "zhengwu/v4/mine", getContext());
                }
            }
        });


    }


    /**
     * Starts both requests one after another; neither call waits for or uses the other's result.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    private void getUserData() {
        // The progress dialog opened here is dismissed in both the success and failure branches of
        // the callback.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData bean) {
                // Copies the response into a UserInfoBean, which is serialized to JSON and passed
                // to UserUtils.updateInfo; setViewData then reads the values back from UserUtils,
                // so updateInfo must run first or the screen shows the previous values.
                UserInfoBean info = new UserInfoBean();
                info.setNickName(bean.getNick_name());
                info.setAvatar(bean.getAvatar());
                info.setBirthday(bean.getBirthday());
                info.setGender(bean.getGender());
                // String concatenation turns the id into text, for example 7 becomes "7".
                info.setVocation_id(bean.getVocation_id() + "");
                info.setRealname(bean.getReal_name());
                info.setIdcard(bean.getIdcard());
                info.setInvite_code(bean.getInvite_code());
                info.setFrom_invite_code(bean.getFrom_invite_code());
                info.setHas_group(bean.has_group);
                info.setGroups(bean.groups);
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(info));
                setViewData();
                // Credit is not taken from UserUtils but set straight from the response, for
                // example 120 gives "120 金币".
                setText(tv_credit, bean.getCredit() + " 金币");
                dismissDialog();
            }

            @Override
            public void onFailure(final ErrorMsg errorMsg) {
                dismissDialog();
                // The server message is shown as is; the labels keep whatever they showed before.
                showToast(errorMsg.msg);
            }
        });
    }

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus bean) {
                // Only ischeck equal to 1 stores the phone number and the flag "1"; any other
                // value stores "0" and leaves the stored phone number unchanged.
                if (bean.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(bean.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(final ErrorMsg errorMsg) {
                // Dismisses the shared progress dialog, as the profile failure path does.
                dismissDialog();
            }
        });
    }

    /**
     * Redraws the header from UserUtils alone, so it shows whatever was last stored there.
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar URL containing noavatar_default gets the bundled icon; a null avatar goes to
        // the else branch, where ImageUtil gets the same drawable as its placeholder.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar()
                                                                         .contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance()
                     .displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        // Sets the invitation code from UserUtils, which the profile callback has just updated.
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());

    }

    /**
     * Runs on each resume, so a login or logout made on another screen shows up when the user
     * returns here.
     */
    private void resetView() {
        if (UserUtils.INSTANCE.isLogin()) {
            // The fetch is started before the sections are toggled; the fetched values arrive
            // later through the callbacks.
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
        // 原生统计上报
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        // Marks this screen's fixed route as the current dispatch, so onPause can read it back
        // through get_dispatch.
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
        if (UserUtils.INSTANCE.isLogin()) {
            // Requested on every resume while logged in; whether it awards anything is decided by
            // the response handled in addCredit.
            addCredit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the out time before building the log lets get_stay_time use both the start and
        // end times for this TAG.
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Arguments are positional; the times, stay time and dispatch values are turned into
        // strings by appending "", and unused positions are passed as empty strings.
        String visitlog = JSONUtils.toJson(new NativeStatVisitLogBean(unique_id + "", "native://21400?act=index", NativeStatVisitLogRefControl.INSTANCE
                .get_in_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE
                .get_stay_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "", "", NativeStatVisitLogRefControl
                .INSTANCE.get_dispatch() + "", "0", "个人中心", "", "", "", "", ""));
        // The JSON is URL-encoded so that it can travel as the detail query parameter of the
        // visit-log route.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(visitlog));
        // Cleared only after the log has read get_dispatch, so the recorded value is this screen's
        // route.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    private void addCredit() {
        // The user's uid is the obj_id of the dailyLogin event, and the listener gets the result
        // map back.
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid(),
                getContext(), new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> map, Context context) {
                        try {
                            // Expects response to be a Map with a Double score and a String note;
                            // any other shape throws and falls into the catch below.
                            Double score = (Double) ((Map) map.get("response")).get("score");
                            String note = (String) ((Map) map.get("response")).get("note");
                            // Truncates toward zero, for example 5.0 becomes 5 and shows a popup,
                            // while 0.7 becomes 0 and shows nothing.
                            int integer = Double.valueOf(score)
                                                 .intValue();
                            if (integer != 0)
                                CreditEventUtils.INSTANCE.showPop(getActivity(), 0L, note, String.valueOf(integer));
                        } catch (Exception e) {
                            // Any parse or cast failure is printed and dropped, so no popup
                            // appears and the screen carries on.
                            e.printStackTrace();
                        }

                    }
                });
    }

}
