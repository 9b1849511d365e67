/*
 * Shows the personal center screen, switching between a logged-out panel and a logged-in panel
 * and, when logged in, loading the user's profile and phone-binding status from the network.
 * findViewAndLinsten binds the views and sends each click to a Dispatcher URI, most of them only
 * when isLogin() passes. Each time the fragment is resumed or unhidden, resetView checks login
 * through UserUtils.INSTANCE. getUserData writes the fetched profile into UserUtils, and
 * setViewData then reads it back for display. onResume and onPause bracket a visit: they record in
 * and out times under TAG in NativeStatVisitLogRefControl and send a visit log on pause, and
 * onResume also fires the daily-login credit event.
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
 * Description: 个人主页
 */
public class PersonPageXSFragment extends BaseFragment {

    /**
     * resetView toggles this panel and ll_home_sign together, so only one of the two is visible at
     * a time.
     */
    private LinearLayout ll_home_nosign;//未登录
    private LinearLayout ll_home_sign;//已登录
    private TextView tv_invitation_code;//邀请码
    /**
     * Filled with "<credit> 金币" after the profile loads; it is also clickable and opens the credit
     * page.
     */
    private TextView tv_credit;//金币
    private TextView tv_signed_on;//已签到
    private TextView tv_goto_sign;//去签到
    private android.widget.ImageView personal_main_pic;//用户头像
    private TextView tv_nick_name;//用户名字
    private LinearLayout ll_yqm;//邀请码
    private TextView tv_icon_1;//我的账单
    private TextView tv_icon_2;//我的收藏
    private TextView tv_icon_3;//我的评论
    private LinearLayout ll_home_jfsc;//积分商城
    private LinearLayout ll_home_xxzx;//消息中心
    private LinearLayout ll_home_wbht;//问吧
    private LinearLayout ll_home_wdbl;//我的报料
    private LinearLayout ll_home_wdhd;//我的活动
    private LinearLayout ll_home_yjfk;//意见反馈
    private LinearLayout ll_home_zhaq;//账户安全
    private LinearLayout ll_home_xtsz;//系统设置
    private LinearLayout ll_home_wdbmt;//我的标民堂


    /**
     * Attaches an empty Bundle so that getArguments() returns a Bundle rather than null for this
     * fragment.
     */
    public static PersonPageXSFragment newInstance() {
        PersonPageXSFragment mFragment = new PersonPageXSFragment();
        Bundle bundle = new Bundle();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewAndLinsten, because every lookup below goes through
        // getContentView(); views are bound once here, while data is loaded later in onResume.
        setContentView(R.layout.person_fragment_xs);
        findViewAndLinsten();
    }

    private void findViewAndLinsten() {

        ll_home_nosign = (LinearLayout) getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = (LinearLayout) getContentView().findViewById(R.id.ll_home_sign);
        tv_invitation_code = (TextView) getContentView().findViewById(R.id.tv_invitation_code);
        tv_credit = (TextView) getContentView().findViewById(R.id.tv_credit);
        tv_signed_on = (TextView) getContentView().findViewById(R.id.tv_signed_on);
        // Tapping the signed-on label only shows a toast and sends no request.
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("已签到");
            }
        });
        tv_goto_sign = (TextView) getContentView().findViewById(R.id.tv_goto_sign);
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatched without an isLogin() check, unlike the profile entries below.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });
        // isLogin() comes from BaseFragment; when it returns false, the guarded clicks below do
        // nothing here.
        personal_main_pic = (ImageView) getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人资料
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
                }
            }
        });
        tv_nick_name = (TextView) getContentView().findViewById(R.id.tv_nick_name);
        ll_yqm = (LinearLayout) getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());
                }
            }
        });

        // No login check here, while ll_home_jfsc below dispatches the same URI only after
        // isLogin() passes.
        tv_credit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });

        tv_icon_1 = (TextView) getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的账单
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
                }
            }
        });
        tv_icon_2 = (TextView) getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
                }

            }
        });

        tv_icon_3 = (TextView) getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
                }
            }
        });
        //积分商城
        ll_home_jfsc = (LinearLayout) getContentView().findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());
                }
            }
        });
        //消息中心
        ll_home_xxzx = (LinearLayout) getContentView().findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=message", getContext());
                }
            }
        });
        //问吧
        ll_home_wbht = (LinearLayout) getContentView().findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
                }
            }
        });
        //我的报料
        ll_home_wdbl = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://41300/?act=person", getContext());
                }
            }
        });
        //我的活动
        ll_home_wdhd = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://activity/?act=my", getContext());
                }
            }
        });
        //意见反馈
        ll_home_yjfk = (LinearLayout) getContentView().findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());
                }
            }
        });
        //账户安全
        ll_home_zhaq = (LinearLayout) getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
                }
            }
        });
        //系统设置
        ll_home_xtsz = (LinearLayout) getContentView().findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens whether or not the user is logged in.
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });
        //我的标民堂
        ll_home_wdbmt = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdbmt);
        ll_home_wdbmt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://42200/?act=person", getContext());
                }
            }
        });
    }

    /**
     * The two requests are independent, so their callbacks may arrive in either order; only
     * getUserData shows the loading dialog.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    /**
     * 获取网络用户数据
     */
    private void getUserData() {
        // The dialog opened here is dismissed on both the success path and the failure path of the
        // callback.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(final UserData userData) {
                // Copies the server fields into a UserInfoBean, the form UserUtils stores as JSON.
                UserInfoBean userInfo2 = new UserInfoBean();
                userInfo2.setNickName(userData.getNick_name());
                userInfo2.setAvatar(userData.getAvatar());
                userInfo2.setBirthday(userData.getBirthday());
                userInfo2.setGender(userData.getGender());
                // Concatenating with "" turns the id into a string, so 3 becomes "3".
                userInfo2.setVocation_id(userData.getVocation_id() + "");
                userInfo2.setRealname(userData.getReal_name());
                userInfo2.setIdcard(userData.getIdcard());
                userInfo2.setInvite_code(userData.getInvite_code());
                userInfo2.setFrom_invite_code(userData.getFrom_invite_code());
                userInfo2.setHas_group(userData.has_group);
                userInfo2.setGroups(userData.groups);
                // 最后更新
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfo2));
                setViewData();
                // The credit is shown as a number plus a suffix, so a credit of 120 displays "120
                // 金币".
                setText(tv_credit, userData.getCredit() + " 金币");
                dismissDialog();
                // The tag prompt appears only when has_group is "1" and the "groupDialog"
                // preference is still true (true when unset). Either listener sets it to false, so
                // once the user taps a button the prompt is not shown again.
                if ("1".equals(userData.has_group) && PreferenceUtil.getBoolean(getContext(), "groupDialog", true)) {
                    // A null groups list and an empty list lead to the same alert; a non-empty
                    // list shows nothing.
                    if (userData.groups == null) {
                        // The first listener also opens the area-selection page, and the second
                        // only closes the dialog; both clear the preference first.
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
                    } else if (userData.groups.isEmpty()) {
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
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                // Shows the server-supplied message carried in ErrorMsg.
                showToast(msg.msg);
            }
        });
    }


    /**
     * 获取用户是否已绑定手机
     */
    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // ischeck == 1 stores the bound number and marks the mobile check as "1". Any
                // other value stores "0" and leaves the stored phone number unchanged.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                // The success path does not touch the dialog; only this failure path dismisses it.
                dismissDialog();
            }
        });
    }

    /**
     * 显示用户数据
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());

        // An avatar URL containing "noavatar_default" shows the local placeholder without loading
        // anything. A null avatar falls to the else branch, where ImageUtil gets the same
        // placeholder as its fallback.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());
    }

    /**
     * 重置界面显示
     */
    private void resetView() {
        // The fetch starts before the panels switch, and the text and avatar update later when the
        // callbacks arrive.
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
        // Called on every resume, so returning from any sub-page opened above reloads the profile.
        resetView();
        //获取当前时间
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        //获取当前的dispath
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
        // Fires the daily-login event on every resume while logged in; addCredit's callback shows
        // a popup only when the returned score is non-zero.
        if (UserUtils.INSTANCE.isLogin()) {
            addCredit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //获取当前的离开时间
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds the visit record from the times and dispatch values stored under TAG.
        // Concatenating with "" turns each value into a string, so a null value becomes "null".
        NativeStatVisitLogBean mNativeStatVisitLogBean = new NativeStatVisitLogBean("" + unique_id, "21400", "" + NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch(), "", "" + NativeStatVisitLogRefControl.INSTANCE.get_dispatch(), "0", "个人中心", "", "", "", "", "");
        // The JSON is URL-encoded so it can travel as a single query parameter value in the
        // dispatch URI.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(mNativeStatVisitLogBean)));
        //清除引用
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    //每日登录增加积分
    private void addCredit() {
        // Passes the user's uid as obj_id, and the callback receives the handler's result map.
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> maps, Context content) {
                try {
                    //获取当前的分数
                    Double sc = (Double) ((Map) maps.get("response")).get("score");
                    //获取当前的说明
                    String note = (String) ((Map) maps.get("response")).get("note");
                    //转换为整数分数
                    int score = Double.valueOf(sc.doubleValue()).intValue();
                    // A zero score shows nothing; any other value shows the popup with the note
                    // and the score as text.
                    if (score != 0) {
                        CreditEventUtils.INSTANCE.showPop(getActivity(), 0L, note, String.valueOf(score));
                    }
                } catch (Exception e) {
                    // Any parse failure is only printed, and no popup is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so the view is refreshed here when the
        // fragment becomes visible. This path skips the visit-log timing and the credit event.
        if (!hidden) {
            resetView();
        }
    }
}
