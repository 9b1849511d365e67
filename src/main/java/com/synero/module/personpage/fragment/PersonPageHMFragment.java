/*
 * Shows the personal-center page: onCreate sets the layout and wires click handlers that route
 * through Dispatcher to native or web destinations, most of them only when the inherited isLogin()
 * check passes. Each onResume switches between the signed-in and signed-out panels, and when
 * logged in it requests the profile and the account status, stores the profile through UserUtils,
 * renders nickname, avatar, invitation code and credit, and requests the daily-login credit event.
 * onResume records an entry time and route, and onPause reads them back to dispatch a visit-log
 * record. View fields are assigned only in findViewAndLinsten, so they are usable only after
 * onCreate.
 */
package com.synero.module.personpage.fragment;

import android.content.Context;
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
import com.synero.module.library.util.CreditEventUtils;
import com.synero.module.library.util.DialogHelper;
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

public class PersonPageHMFragment extends BaseFragment {
    //头像
    private ImageView personal_main_pic;
    /**
     * Row that opens the recommend-friend route for logged-in users.
     */
    private LinearLayout ll_yqm;
    //昵称
    private TextView tv_nick_name;
    //我的积分
    private TextView tv_credit, tv_signed_on;
    //邀请码
    private TextView tv_invitation_code, tv_goto_sign;
    //我的账单、收藏、评论
    private TextView tv_icon_1, tv_icon_2, tv_icon_3;
    //积分商城
    private LinearLayout ll_home_jfsc;
    //消息中心
    private LinearLayout ll_home_xxzx;
    //我的帖子
    private LinearLayout ll_home_wbht;
    //我的爆料
    private LinearLayout ll_home_wdbl;
    //我的政务
    private LinearLayout ll_home_wdzw;
    //我的活动
    private LinearLayout ll_home_wdhd;
    //我的爆Muti
    private LinearLayout ll_home_wdbmt;

    //意见反馈
    private LinearLayout ll_home_yjfk;
    //账户安全
    private LinearLayout ll_home_zhaq;
    //系统设置
    private LinearLayout ll_home_xtsz;

    /**
     * Mutually exclusive panels: resetView shows ll_home_sign when logged in and ll_home_nosign
     * otherwise, hiding the other.
     */
    private LinearLayout ll_home_nosign, ll_home_sign;

    /**
     * Attaches an empty argument Bundle so getArguments() is non-null; the fragment takes no
     * parameters.
     */
    public static PersonPageHMFragment newInstance() {
        PersonPageHMFragment newFragment = new PersonPageHMFragment();
        newFragment.setArguments(new Bundle());
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewAndLinsten, because every lookup there reads
        // getContentView().
        setContentView(R.layout.person_fragment_hm);
        findViewAndLinsten();
    }

    /**
     * Looks up every view and attaches its click handler. Most handlers dispatch only when
     * isLogin() is true; the signed-on text, the sign-in link, the credit text and settings act
     * regardless of login.
     */
    private void findViewAndLinsten() {
        ll_home_nosign = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_sign);

        ll_home_wdzw = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_wdzw);

        tv_invitation_code = (TextView) this.getContentView().findViewById(R.id.tv_invitation_code);
        tv_credit = (TextView) this.getContentView().findViewById(R.id.tv_credit);
        tv_signed_on = (TextView) this.getContentView().findViewById(R.id.tv_signed_on);

        // This handler only shows a fixed toast and dispatches nothing.
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("已签到");
            }
        });
        tv_goto_sign = (TextView) this.getContentView().findViewById(R.id.tv_goto_sign);
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not gated by isLogin(); the login route is dispatched directly.
                Dispatcher.dispatch("native://login/?act=index", PersonPageHMFragment.this.getContext());
            }
        });
        personal_main_pic = (ImageView) this.getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the avatar opens the personal-data page only for logged-in users;
                // otherwise the tap does nothing here.
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", PersonPageHMFragment.this.getContext());
                }
            }
        });
        tv_nick_name = (TextView) this.getContentView().findViewById(R.id.tv_nick_name);

        ll_yqm = (LinearLayout) this.getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recommendfriend", PersonPageHMFragment.this.getContext());
                }
            }
        });

        // tv_credit was looked up earlier, so its listener can be attached here. It dispatches the
        // same route as ll_home_jfsc but without the login check.
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", PersonPageHMFragment.this.getContext());
            }
        });

        tv_icon_1 = (TextView) this.getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill", PersonPageHMFragment.this.getContext());
                }
            }
        });
        tv_icon_2 = (TextView) this.getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect", PersonPageHMFragment.this.getContext());
                }
            }
        });
        tv_icon_3 = (TextView) this.getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=comment", PersonPageHMFragment.this.getContext());
                }
            }
        });
        ll_home_jfsc = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myCredit", PersonPageHMFragment.this.getContext());
                }
            }
        });
        ll_home_xxzx = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=message", PersonPageHMFragment.this.getContext());
                }
            }
        });
        ll_home_wbht = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", PersonPageHMFragment.this.getContext());
                }
            }
        });
        ll_home_wdbl = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://41300/?act=person", PersonPageHMFragment.this.getContext());
                }
            }
        });
        ll_home_wdhd = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://activity/?act=my", PersonPageHMFragment.this.getContext());
                }
            }
        });
        ll_home_yjfk = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=feedback", PersonPageHMFragment.this.getContext());
                }
            }
        });
        ll_home_zhaq = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe", PersonPageHMFragment.this.getContext());
                }
            }
        });

        ll_home_xtsz = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens without a login check, so signed-out users can reach it.
                Dispatcher.dispatch("native://user/?act=setting", PersonPageHMFragment.this.getContext());
            }
        });
        ll_home_wdbmt = (LinearLayout) this.getContentView().findViewById(R.id.ll_home_wdbmt);
        ll_home_wdbmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://42200/?act=person", PersonPageHMFragment.this.getContext());
                }
            }
        });

        ll_home_wdzw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("http://app.citytv.example/zhengwu/v4/mine", PersonPageHMFragment.this.getContext());
                }
            }
        });
    }

    /**
     * 获取网络用户信息
     */
    private void getUserInfo() {
        // Issues both requests back to back. Their callbacks complete independently, so neither
        // may assume the other has run.
        getUserData();
        getUserState();
    }

    /**
     * Shows the progress dialog, then on success copies the response into a UserInfoBean, saves it
     * as JSON through UserUtils, and renders through setViewData, which reads the values back from
     * UserUtils rather than from the response.
     */
    private void getUserData() {
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                UserInfoBean bean = new UserInfoBean();
                bean.setNickName(data.getNick_name());
                bean.setAvatar(data.getAvatar());
                bean.setBirthday(data.getBirthday());
                bean.setGender(data.getGender());
                // The numeric vocation id is turned into a string by concatenation, for example 3
                // becomes "3".
                bean.setVocation_id(data.getVocation_id() + "");
                bean.setRealname(data.getReal_name());
                bean.setIdcard(data.getIdcard());
                bean.setInvite_code(data.getInvite_code());
                bean.setFrom_invite_code(data.getFrom_invite_code());
                bean.setHas_group(data.has_group);
                bean.setGroups(data.groups);
                // updateInfo runs before setViewData so that the nickname, avatar and invite code
                // read back there come from this response.
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(bean));
                setViewData();
                // Credit is not part of the saved bean; it goes straight to the text view with a
                // suffix, for example 120 becomes "120 金币".
                setText(tv_credit, data.getCredit() + " 金币");
                // The dialog closes after rendering and before the optional tag prompt below.
                dismissDialog();
                // The tag prompt appears only when has_group is exactly the string "1" and the
                // groupDialog preference is still true (it defaults to true). Pressing either
                // button stores false, so the prompt does not return after that.
                if ("1".equals(data.has_group) && PreferenceUtil.getBoolean(getContext(), "groupDialog", true)) {
                    // A null groups list and an empty one get the same dialog; testing null first
                    // keeps isEmpty from being called on null. A non-empty list shows no prompt.
                    if (data.groups == null) {
                        // The first listener stores the flag, opens the area-selection route and
                        // closes the dialog; the second only stores the flag and closes.
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                dialog.dismiss();
                            }
                        }});
                    } else if (data.groups.isEmpty()) {
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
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
                // Closes the dialog opened by showDialog before showing the server's message.
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    /**
     * Requests the account status and stores the mobile-check state through UserUtils. It does not
     * open the progress dialog itself.
     */
    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus data) {
                // Only ischeck == 1 counts as verified; in that case the phone number is taken
                // from mobile.name and the flag is stored as "1". Any other value stores "0" and
                // does not touch the saved number.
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
     * Reads the nickname, avatar and invite code back from UserUtils. An avatar containing
     * "noavatar_default" is replaced by the bundled placeholder. Any other value, null included,
     * goes to ImageUtil for circular display, with the same placeholder as fallback.
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        if (UserUtils.INSTANCE.getAvatar() != null  && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(this.getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());

    }

    /**
     * Runs on every onResume, so the profile is fetched again each time the page becomes visible
     * while logged in. Signed-out users get only the panel switch and no request.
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
        // Entry time and current route are stored under TAG; onPause reads them back to build the
        // visit record.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
        // The daily-login credit event is requested on every resume while logged in; addCredit
        // shows a popup only for a non-zero score.
        if (UserUtils.INSTANCE.isLogin()) {
            addCredit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds the visit record from the stored entry, exit and stay times plus the referring
        // and current routes. It serializes the record to JSON and URL-encodes it so the record
        // can travel as the detail query parameter.
        String detail = URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean("" + unique_id, "native://21400?act=index", "" + NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch(), "", "" + NativeStatVisitLogRefControl.INSTANCE.get_dispatch(), "0", "个人中心", "", "", "", "", "")));
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + detail);
        // Clears the route set in onResume, so the next resume sets it again.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    /**
     * Dispatches the credit event with app_id 21400 and the user's uid as obj_id. The result comes
     * back to OnBackListener as a map whose "response" entry holds "score" and "note".
     */
    private void addCredit() {
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> resultMap, @org.jetbrains.annotations.Nullable Context context) {
                try {
                    // A missing response map, a null score or a score that is not a Double throws
                    // inside the try. The exception is caught below, so no popup is shown.
                    Double score = (Double) ((Map) resultMap.get("response")).get("score");
                    String note = (String) ((Map) resultMap.get("response")).get("note");
                    // The score is truncated toward zero, for example 5.0 gives 5 and 0.7 gives 0,
                    // and 0 suppresses the popup.
                    int scores = Double.valueOf(score).intValue();
                    if (scores != 0) {
                        CreditEventUtils.INSTANCE.showPop(getActivity(), 0L, note, String.valueOf(scores));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
