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

public class PersonPageLuAnFragment extends BaseFragment {

    /**
     * Attaches an empty Bundle as arguments; nothing in this class reads arguments, so callers
     * have nothing to supply.
     */
    public static PersonPageLuAnFragment newInstance() {
        PersonPageLuAnFragment personPageLuAnFragment = new PersonPageLuAnFragment();
        Bundle bundle = new Bundle();
        personPageLuAnFragment.setArguments(bundle);
        return personPageLuAnFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups, because every findViewById goes through
        // getContentView(); binding here also ensures the views exist by the first onResume.
        setContentView(R.layout.person_fragment_luan);
        findViewAndLinsten();
    }

    /**
     * These views are bound once in findViewAndLinsten; ll_home_sign and ll_home_nosign are the
     * two panels that resetView toggles.
     */
    private LinearLayout ll_home_nosign, ll_home_sign, ll_home_zhaq, ll_home_xtsz, ll_home_xxzx, ll_home_jfsc, ll_home_wbht, ll_home_wdbl, ll_home_wdhd, ll_home_yjfk, ll_yqm;
    private TextView tv_goto_sign, tv_signed_on, tv_nick_name, tv_invitation_code, tv_credit, tv_icon_1, tv_icon_2, tv_icon_3;
    private ImageView personal_main_pic;

    private void findViewAndLinsten() {

        ll_home_nosign = getContentView().findViewById(R.id.ll_home_nosign);
        ll_home_sign = getContentView().findViewById(R.id.ll_home_sign);

        tv_invitation_code = getContentView().findViewById(R.id.tv_invitation_code);
        tv_credit = getContentView().findViewById(R.id.tv_credit);

        tv_signed_on = getContentView().findViewById(R.id.tv_signed_on);
        // Tapping the signed-on indicator only shows a toast and navigates nowhere.
        tv_signed_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("已签到");
            }
        });
        tv_goto_sign = getContentView().findViewById(R.id.tv_goto_sign);
        tv_goto_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike most handlers below, this one has no isLogin() check.
                Dispatcher.dispatch("native://login/?act=index", getContext());
            }
        });

        personal_main_pic = getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=personalData", getContext());
            }
        });
        tv_nick_name = getContentView().findViewById(R.id.tv_nick_name);

        ll_yqm = getContentView().findViewById(R.id.ll_yqm);
        ll_yqm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=recommendfriend", getContext());
            }
        });

        // Dispatches the same myCredit URI as ll_home_jfsc but without the isLogin() check that
        // ll_home_jfsc applies.
        tv_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });

        tv_icon_1 = getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=myBill", getContext());
            }
        });
        tv_icon_2 = getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://news/?act=collect", getContext());
            }
        });
        tv_icon_3 = getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=comment", getContext());
            }
        });


        ll_home_jfsc = getContentView().findViewById(R.id.ll_home_jfsc);
        ll_home_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=myCredit", getContext());
            }
        });
        ll_home_xxzx = getContentView().findViewById(R.id.ll_home_xxzx);
        ll_home_xxzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=message", getContext());
            }
        });
        ll_home_wbht = getContentView().findViewById(R.id.ll_home_wbht);
        ll_home_wbht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch(PersonPageHostConstant.WenBa_Host + "wenba/v4?url=my", getContext());
            }
        });
        ll_home_wdbl = getContentView().findViewById(R.id.ll_home_wdbl);
        ll_home_wdbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://41300/?act=person", getContext());
            }
        });
        ll_home_wdhd = getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://activity/?act=my", getContext());
            }
        });
        ll_home_yjfk = getContentView().findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=feedback", getContext());
            }
        });
        ll_home_zhaq = getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin())
                    Dispatcher.dispatch("native://user/?act=accountSafe", getContext());
            }
        });
        ll_home_xtsz = getContentView().findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings stay reachable when the user is not signed in.
                Dispatcher.dispatch("native://user/?act=setting", getContext());
            }
        });


    }

    /**
     * Both requests start back to back and their callbacks may finish in either order; each
     * callback writes its own part of UserUtils.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    private void getUserData() {
        // The progress dialog shown here is dismissed by both callbacks below, and also by
        // getUserState's failure callback.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData bean) {
                // Copies response fields into a UserInfoBean, serialises it to JSON and passes it
                // to UserUtils.updateInfo. setViewData then reads the values back from UserUtils,
                // so updateInfo must run first or the views would show the previous values.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(bean.getNick_name());
                userInfoBean.setAvatar(bean.getAvatar());
                userInfoBean.setBirthday(bean.getBirthday());
                userInfoBean.setGender(bean.getGender());
                // Concatenating with "" turns the vocation id into the String the setter takes.
                userInfoBean.setVocation_id(bean.getVocation_id() + "");
                userInfoBean.setRealname(bean.getReal_name());
                userInfoBean.setIdcard(bean.getIdcard());
                userInfoBean.setInvite_code(bean.getInvite_code());
                userInfoBean.setFrom_invite_code(bean.getFrom_invite_code());
                userInfoBean.setHas_group(bean.has_group);
                userInfoBean.setGroups(bean.groups);
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));
                setViewData();
                // Credit goes straight from the response to the view and is not stored in
                // UserUtils; a credit of 120 shows as "120 金币".
                setText(tv_credit,bean.getCredit() + " 金币");
                dismissDialog();
                // The tag prompt appears only when has_group is the string "1" and the
                // "groupDialog" preference is true, with true as the default when unset. Both
                // buttons write false, so later loads skip the prompt while that preference stays
                // false.
                if ("1".equals(bean.has_group) && PreferenceUtil.getBoolean(getContext(), "groupDialog", true)) {
                    // A null and an empty groups list get the same dialog; the null test must come
                    // first, because calling isEmpty on null would throw.
                    if (bean.groups == null) {
                        // The first listener opens area selection and the second only dismisses;
                        // DialogHelper.showAlert decides which button each listener is attached
                        // to.
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        dialog.dismiss();
                                    }
                                }});
                    } else if (bean.groups.isEmpty()) {
                        DialogHelper.showAlert(getContext(), "请选择您想要关注的标签", new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        Dispatcher.dispatch("native://user/?act=selectarea&from=MainActivity", getContext());
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        PreferenceUtil.putBoolean(getContext(), "groupDialog", false);
                                        dialog.dismiss();
                                    }
                                }});
                    }
                }
            }

            @Override
            public void onFailure(ErrorMsg error) {
                // On failure, the dialog is hidden and the server's error message is shown as a
                // toast; the views keep whatever they showed before.
                dismissDialog();
                showToast(error.msg);
            }
        });
    }

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // When ischeck is 1, the phone number is stored and the flag is set to "1". Any
                // other value stores "0" but leaves any previously stored phone number in place.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            @Override
            public void onFailure(ErrorMsg error) {
                // This can hide the progress dialog opened by getUserData before that request has
                // finished.
                dismissDialog();
            }
        });
    }

    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        // An avatar URL containing "noavatar_default" gets the bundled drawable directly. A null
        // avatar falls to displayImageCircle, which receives the same drawable as its fallback.
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_icon_user);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_icon_user);
        }
        setText(tv_invitation_code, UserUtils.INSTANCE.getInviteCode());
    }


    private void resetView() {
        // Runs on every resume and every unhide, so the profile is fetched again each time while
        // signed in. The signed-out branch makes no request and leaves the old text in the
        // now-hidden signed-in views.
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown or hidden within its host gets onHiddenChanged rather than onResume, so
        // this is what refreshes the page when it becomes visible again.
        if (!hidden)
            resetView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetView();
        // The entry time is stored under TAG so that onPause can read it back and compute the stay
        // time.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
        // Dispatched on every resume while signed in; whether a popup appears depends on the score
        // returned, and zero shows nothing.
        if (UserUtils.INSTANCE.isLogin())
            addCredit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The out time must be set before get_stay_time and get_out_time are read in the record
        // below.
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // The visit-log record is serialised to JSON and URL-encoded, so its braces, quotes and
        // commas survive as the detail query parameter. The fixed "21400" matches the id used in
        // onResume's dispatch and in addCredit.
        Dispatcher.dispatch("native://nativestat/?act=visitlog&" +
                "detail=" + URLEncoder.encode(JSONUtils.toJson(
                new NativeStatVisitLogBean(unique_id + "",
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
                        "")
        )));
        // Removes the dispatch URI only after it has been copied into the record, so the next
        // onResume starts from a fresh value.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }

    private void addCredit() {
        // Passes the signed-in uid as obj_id; the result comes back as a map in onBack rather than
        // as a return value.
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> itmes, Context context) {
                try {
                    // Expects "response" to be a map holding a Double "score" and a String "note".
                    // A missing key or different type throws, the exception is caught, and no
                    // popup is shown.
                    Double score = (Double) ((Map) itmes.get("response")).get("score");
                    String note = (String) ((Map) itmes.get("response")).get("note");
                    // The score is truncated toward zero: 5.0 gives 5 and shows a popup with "5",
                    // while 0.7 gives 0 and shows nothing.
                    int s = Double.valueOf(score).intValue();
                    if (s != 0)
                        CreditEventUtils.INSTANCE.showPop(getActivity(), 0L, note, String.valueOf(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
