/*
 * Builds a personal-center screen. It inflates its layout, connects each entry to a Dispatcher
 * route, and shows either the logged-in panel or the logged-out panel each time it resumes or
 * becomes visible. When the user is logged in, it requests profile data and account status from
 * HttpPersonPageService. It saves the profile as JSON through UserUtils, then fills the nickname,
 * avatar and invitation code back from that store. onResume stamps the entry time and fires a
 * daily-login credit event; onPause stamps the exit time and dispatches a visit log built from
 * those stamps. The view fields are looked up once in onCreate, and resetView and the response
 * callbacks rely on them being assigned.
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

public class PersonPageLYFragment extends BaseFragment {

    private TextView tv_signed_on;// 已签到
    private TextView tv_credit;// 积分
    private TextView tv_goto_sign;// 去签到
    private TextView tv_nick_name;
    private TextView tv_invitation_code;
    /**
     * Logged-out panel; resetView keeps it visible exactly when ll_home_sign is gone, and the
     * reverse.
     */
    private LinearLayout ll_home_nosign;
    private LinearLayout ll_home_sign;
    private LinearLayout ll_home_jfsc;//积分商城
    private LinearLayout ll_home_xxzx;//消息中心
    private LinearLayout ll_home_wbht;//问吧绘图
    private LinearLayout ll_home_wdbl;//我的办理
    private LinearLayout ll_home_wdhd;//我的活动
    private LinearLayout ll_home_yjfk;//意见反馈
    private LinearLayout ll_home_zhaq;//账户安全
    private LinearLayout ll_home_xtsz;//系统设置
    /**
     * Three shortcut entries that route to the bill, collection and comment pages, each only when
     * isLogin() passes.
     */
    private TextView tv_icon_1,
            tv_icon_2,
            tv_icon_3;
    private ImageView personal_main_pic;
    private LinearLayout ll_yqm;//邀请码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewAndLinsten, because every lookup there goes
        // through getContentView().
        setContentView(R.layout.person_fragment_linyi);
        findViewAndLinsten();
    }

    /**
     * Most click handlers dispatch only when isLogin() returns true, so nothing happens otherwise.
     * The signed-on toast, the go-to-sign entry, the credit text and the settings entry have no
     * such gate.
     */
    private void findViewAndLinsten() {
        ll_home_nosign = (LinearLayout) getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = (LinearLayout) getContentView().findViewById(R.id.ll_home_sign);
        tv_invitation_code = (TextView) getContentView().findViewById(R.id.tv_invitation_code);    //邀请码
        tv_credit = (TextView) getContentView().findViewById(R.id.tv_credit);    //积分
        tv_signed_on = (TextView) getContentView().findViewById(R.id.tv_signed_on);//已签到
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("已签到");
            }
        });
        tv_goto_sign = (TextView) getContentView().findViewById(R.id.tv_goto_sign);//去签到
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No isLogin() gate here; the tap always dispatches the login index route.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });
        personal_main_pic = (ImageView) getContentView().findViewById(R.id.personal_main_pic);//用户头像
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });
        tv_nick_name = (TextView) getContentView().findViewById(R.id.tv_nick_name);    //用户昵称
        ll_yqm = (LinearLayout) getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());
                }
            }
        });
        // Reaches the same myCredit route as ll_home_jfsc, but ll_home_jfsc checks isLogin() first
        // and this handler does not.
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });
        tv_icon_1 = (TextView) getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });
        tv_icon_2 = (TextView) getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
                }
            }
        });
        tv_icon_3 = (TextView) getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
                }
            }
        });
        ll_home_jfsc = (LinearLayout) getContentView().findViewById(R.id.ll_home_jfsc);//积分商城
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());
                }
            }
        });
        ll_home_xxzx = (LinearLayout) getContentView().findViewById(R.id.ll_home_xxzx);//消息中心
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=message", getContext());
                }
            }
        });
        ll_home_wbht = (LinearLayout) getContentView().findViewById(R.id.ll_home_wbht);//问吧绘图
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
                }
            }
        });
        ll_home_wdbl = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdbl);//我的办理
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://41300/?act=person", getContext());
                }
            }
        });
        ll_home_wdhd = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdhd);//我的活动
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://activity/?act=my", getContext());
                }
            }
        });
        ll_home_yjfk = (LinearLayout) getContentView().findViewById(R.id.ll_home_yjfk);//意见反馈
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());
                }
            }
        });
        ll_home_zhaq = (LinearLayout) getContentView().findViewById(R.id.ll_home_zhaq);//账户安全
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
                }
            }
        });
        ll_home_xtsz = (LinearLayout) getContentView().findViewById(R.id.ll_home_xtsz);//系统设置
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });
    }

    /**
     * Starts two independent requests with no ordering between them, so their callbacks may finish
     * in either order.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    /**
     * Shows the loading dialog, and both outcomes of this request dismiss it. On success, the
     * response is copied field by field into a UserInfoBean, serialized and handed to UserUtils.
     * Only after that does setViewData read the values back, so moving updateInfo after
     * setViewData would show the previous user's data.
     */
    private void getUserData() {
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(data.getNick_name());
                userInfoBean.setAvatar(data.getAvatar());
                userInfoBean.setBirthday(data.getBirthday());
                userInfoBean.setGender(data.getGender());
                // Converted to a String by concatenation, e.g. vocation id 5 becomes "5".
                userInfoBean.setVocation_id(data.getVocation_id() + "");
                userInfoBean.setRealname(data.getReal_name());
                userInfoBean.setIdcard(data.getIdcard());
                userInfoBean.setInvite_code(data.getInvite_code());
                userInfoBean.setFrom_invite_code(data.getFrom_invite_code());
                userInfoBean.setHas_group(data.has_group);
                userInfoBean.setGroups(data.groups);
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));
                setViewData();
                // Credit is not kept in UserUtils; it goes straight to the view with a suffix,
                // e.g. credit 120 shows as "120 金币".
                setText(tv_credit, data.getCredit() + " 金币");
                dismissDialog();

                // The tag prompt appears only when has_group is "1" and the "groupDialog"
                // preference is still true (it defaults to true when unset). A null group list and
                // an empty one lead to the same dialog. Both listeners write false to the
                // preference, so after either button the prompt stops appearing on later loads.
                if ("1".equals(data.has_group) && PreferenceUtil.getBoolean(getContext(), "groupDialog", true)) {
                    if (data.groups == null) {
                        // The first listener also routes to area selection before dismissing; the
                        // second only records the preference and dismisses.
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                        dialogInterface.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        dialogInterface.dismiss();
                                    }
                                }
                        });
                    } else if (data.groups.isEmpty()) {
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                        dialogInterface.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        dialogInterface.dismiss();
                                    }
                                }
                        });
                    }
                }

            }

            @Override
            public void onFailure(ErrorMsg error) {
                // Dismissing before the toast keeps the loading dialog from staying on screen
                // after a failed profile load.
                dismissDialog();
                showToast(error.msg);
            }
        });
    }

    /**
     * On success, the mobile-check flag becomes "1" and the phone number is stored only when
     * ischeck equals 1. Any other value sets the flag to "0" and leaves the stored phone number as
     * it was. Failure only dismisses the dialog that getUserData showed, with no toast.
     */
    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus data) {
                if (data.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(data.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }

            }

            @Override
            public void onFailure(ErrorMsg error) {
                dismissDialog();
            }
        });
    }

    /**
     * Reads from UserUtils rather than from a response, so it shows whatever updateInfo last
     * stored.
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar URL containing "noavatar_default" uses the local drawable. Any other value,
        // including null, goes to the circular image load with that drawable as its fallback.
        if (UserUtils.INSTANCE.getAvatar()!=null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());
    }

    /**
     * Each call while logged in starts a fresh pair of requests. When logged out, only the panels
     * are swapped, and the texts set earlier stay in the hidden views.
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

    /**
     * Hidden-state changes come from fragment show/hide transactions, which do not trigger
     * onResume. Refreshing on reveal keeps the login state current, and nothing is done on hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resetView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because resetView runs on every resume, a logged-in user causes a network fetch each
        // time the page comes back to the foreground.
        resetView();
        //统计代码段
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
        if (UserUtils.INSTANCE.isLogin()) {
            // The credit event is sent on every resume while logged in. A popup appears only when
            // the response carries a nonzero score.
            addCredit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计代码段
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // The log bean is serialized to JSON and URL-encoded with the platform default charset, so
        // it can travel as the "detail" query value. Among the arguments are unique_id, the page
        // code 21400, three timing values from the TAG entries, the referring and current routes,
        // and the title 个人中心; the blank strings fill the remaining positions.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(
                unique_id + "",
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
                ""))));
        // Clears the route set in onResume, after it has been copied into the log.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    private void addCredit() {
        // Sends the dailyLogin event with the user's uid as obj_id; the result comes back through
        // OnBackListener.
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> result, Context context) {
                try {
                    // Expects result to hold a "response" map with a Double "score" and a String
                    // "note". A missing key or a different type throws, and the catch only prints
                    // the stack trace, so no popup appears.
                    Double score = (Double) ((Map) result.get("response")).get("score");
                    String note = (String) ((Map) result.get("response")).get("note");
                    // intValue truncates toward zero: a score of 5.0 shows "5", 2.7 shows "2", and
                    // 0.4 becomes 0, which suppresses the popup.
                    int credit_num = Double.valueOf(score).intValue();
                    if (credit_num != 0) {
                        CreditEventUtils.INSTANCE.showPop(getActivity(), 0L, note, String.valueOf(credit_num));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
