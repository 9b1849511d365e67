package com.synero.module.personpage.activity;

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
import com.synero.module.library.base.BaseWiseActivity;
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

public class PersonPageAlyActivity extends BaseWiseActivity {

    /**
     * ll_home_nosign and ll_home_sign are shown one at a time by resetView. The other layouts are
     * menu rows that only get click routes.
     */
    private LinearLayout ll_home_nosign, ll_home_sign, ll_yqm, ll_home_jfsc, ll_home_xxzx, ll_home_wbht, ll_home_wdbl,
            ll_home_wdhd, ll_home_yjfk, ll_home_zhaq, ll_home_xtsz;
    private TextView tv_invitation_code, tv_credit, tv_goto_sign, tv_signed_on, tv_nick_name, tv_icon_2, tv_icon_1, tv_icon_3;
    private ImageView personal_main_pic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViewAndLinsten so that its lookups find this layout's ids.
        setContentView(R.layout.person_fragment_linyi);
        findViewAndLinsten();
        setTitleView("个人中心");
    }

    /**
     * Only looks up views and attaches listeners. Nothing is loaded here, because data fetching
     * happens in onResume on every return to the screen.
     */
    private void findViewAndLinsten() {
        ll_home_nosign = getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = getContentView().findViewById(R.id.ll_home_sign);
        //邀请码
        tv_invitation_code = getContentView().findViewById(R.id.tv_invitation_code);
        //金币
        tv_credit = getContentView().findViewById(R.id.tv_credit);
        //已签到
        tv_signed_on = getContentView().findViewById(R.id.tv_signed_on);
        // The signed-on label only shows a toast and navigates nowhere.
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("已签到");
            }
        });
        tv_goto_sign = getContentView().findViewById(R.id.tv_goto_sign);
        // Not guarded by isLogin(), so the login route fires in any login state.
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://login/?act=index", PersonPageAlyActivity.this.getContext());
            }
        });
        //头像 及 昵称
        personal_main_pic = getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the activity's own isLogin() check. It is separate from
                // UserUtils.INSTANCE.isLogin(), which resetView and onResume use.
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=personalData", PersonPageAlyActivity.this.getContext());
            }
        });
        tv_nick_name = getContentView().findViewById(R.id.tv_nick_name);
        ll_yqm = getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=recommendfriend", PersonPageAlyActivity.this.getContext());
            }
        });
        // Tapping the credit text opens myCredit without a login check, while the ll_home_jfsc row
        // opens the same route only after isLogin().
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", PersonPageAlyActivity.this.getContext());
            }
        });
        //我的账单
        tv_icon_1 = getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=myBill", PersonPageAlyActivity.this.getContext());
            }
        });
        //我的收藏
        tv_icon_2 = getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://news/?act=collect", PersonPageAlyActivity.this.getContext());
            }
        });

        //我的评论
        tv_icon_3 = getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=comment", PersonPageAlyActivity.this.getContext());
            }
        });

        //积分商城
        ll_home_jfsc = getContentView().findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=myCredit", PersonPageAlyActivity.this.getContext());
            }
        });
        //消息中心
        ll_home_xxzx = getContentView().findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=message", PersonPageAlyActivity.this.getContext());
            }
        });
        //我的问吧
        ll_home_wbht = getContentView().findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", PersonPageAlyActivity.this.getContext());
            }
        });

        //我的爆料
        ll_home_wdbl = getContentView().findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://41300/?act=person", PersonPageAlyActivity.this.getContext());
            }
        });

        //我的活动
        ll_home_wdhd = getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://activity/?act=my", PersonPageAlyActivity.this.getContext());
            }
        });

        //意见反馈
        ll_home_yjfk = getContentView().findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=feedback", PersonPageAlyActivity.this.getContext());
            }
        });

        //账号安全
        ll_home_zhaq = getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=accountSafe", PersonPageAlyActivity.this.getContext());
            }
        });
        //系统设置
        ll_home_xtsz = getContentView().findViewById(R.id.ll_home_xtsz);
        // Settings opens in any login state, with no isLogin() check.
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=setting", PersonPageAlyActivity.this.getContext());
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Starts two independent requests, so their callbacks may arrive in either order.
        getUserData();
        getUserState();
    }

    private void getUserData() {
        // The progress dialog opened here is closed by either callback of this request.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                // Copies the server fields into a UserInfoBean and stores it in UserUtils as JSON.
                // setViewData then reads the stored values back. The vocation id is turned into
                // text by appending "".
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(data.getNick_name());
                userInfoBean.setAvatar(data.getAvatar());
                userInfoBean.setBirthday(data.getBirthday());
                userInfoBean.setGender(data.getGender());
                userInfoBean.setVocation_id(data.getVocation_id() + "");
                userInfoBean.setRealname(data.getReal_name());
                userInfoBean.setIdcard(data.getIdcard());
                userInfoBean.setInvite_code(data.getInvite_code());
                userInfoBean.setFrom_invite_code(data.getFrom_invite_code());
                userInfoBean.setHas_group(data.has_group);
                userInfoBean.setGroups(data.groups);
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));
                setViewData();
                // The credit is shown straight from the response and is not stored. For example,
                // credit 120 displays "120 金币".
                setText(tv_credit, data.getCredit() + " 金币");
                dismissDialog();
                // The tag prompt appears only when has_group is "1" and the "groupDialog"
                // preference is not yet false, with true as the default. Both buttons set that
                // preference to false, so whichever is pressed, the prompt does not return until
                // the preference is reset. The first button also opens the area-selection route.
                if ("1".equals(data.has_group) && PreferenceUtil.getBoolean(getContext(), "groupDialog", true)) {
                    if (data.groups == null) {
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        dialog.dismiss();
                                    }
                                }
                        });
                    } else if (data.groups.isEmpty()) {
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        dialog.dismiss();
                                    }
                                }
                        });
                    }
                }
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                dismissDialog();
                showToast(msg.msg);
            }
        });
    }

    /**
     * 获取用户状态信息
     */
    private void getUserState() {

        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus data) {
                // If ischeck is 1, the phone number is saved and the mobile check is set to "1".
                // Any other value sets it to "0" and leaves the saved phone number as it was.
                if (data.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(data.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                // On failure the dialog is closed with no toast, and the stored mobile-check value
                // stays unchanged.
                dismissDialog();
            }
        });

    }


    /**
     * 设置信息
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar URL containing "noavatar_default" uses the local drawable without loading
        // anything. A null avatar falls to the else branch and is passed to ImageUtil with the
        // same drawable as placeholder.
        if (null != UserUtils.INSTANCE.getAvatar() && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());
    }

    /**
     * 重新设置view
     */
    private void resetView() {
        // Runs on every resume, so logging in or out elsewhere is reflected when the screen comes
        // back. Only the signed-in path fetches data.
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
        // The entry time and dispatch stored here under TAG are what onPause reads back for the
        // visit log. The page id 21400 matches the id used in the log and in the credit event.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
        // The daily-login credit event is requested on every resume while the user is logged in.
        // Whether a popup appears depends only on the score returned.
        if (UserUtils.INSTANCE.isLogin()) {
            addCredit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // set_out_time runs first so the out time read here is current. The bean carries page id
        // "21400", the in, out and stay times, the referring and current dispatch, and the title.
        // It is serialized to JSON and URL-encoded so it can sit in the detail query value.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatVisitLogBean(unique_id + "", "21400", NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG) + "", NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch() + "", "", NativeStatVisitLogRefControl.INSTANCE.get_dispatch() + "", "0", "个人中心", "", "", "", "", ""))));
        // Clears the dispatch recorded in onResume once it has been logged.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    private void addCredit() {
        // obj_id is the current user's uid, and app_id and event_code name this page and the
        // daily-login event.
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid(), getContext(),
                new Dispatcher.OnBackListener() {
                    @Override
                    public void onBack(HashMap<String, Object> data, Context context1) {
                        try {
                            // The reply must hold a "response" map whose "score" is a Double. A
                            // missing map, a null score or any other type throws, and the catch
                            // only prints it, so no popup appears.
                            Double credit = (Double) ((Map) data.get("response")).get("score");
                            String note = (String) ((Map) data.get("response")).get("note");
                            // The score is truncated toward zero. For example, 5.0 gives 5 and a
                            // popup showing "5", while 0.7 gives 0 and no popup.
                            int credits = Double.valueOf(credit).intValue();
                            if (credits != 0) {
                                CreditEventUtils.INSTANCE.showPop(PersonPageAlyActivity.this.getActivity(), 0L, note, String.valueOf(credits));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
}
