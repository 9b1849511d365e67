/*
 * Builds the personal-center screen: it sets one layout, binds each header view and menu row to a
 * Dispatcher route or a web page, and refreshes what it shows on every resume. When the session is
 * logged in, onResume fetches profile data and mobile status over HTTP, stores them in UserUtils,
 * and fills the counters and avatar. It also asks the dispatcher whether there is an unread
 * message, which toggles the red dot; otherwise resetView restores placeholder text. onResume and
 * onPause bracket a visit record in NativeStatVisitLogRefControl keyed by TAG, and onPause sends
 * it as a visitlog dispatch. Views are looked up once in onCreate and reused by every callback.
 */
package com.synero.module.personpage.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.framework.web.WebFragment;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.base.MyParams;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.util.LoadFragmentUtil;
import com.synero.module.library.util.Util;
import com.synero.module.personpage.R;
import com.synero.module.personpage.bean.UserData;
import com.synero.module.personpage.bean.UserInfoBean;
import com.synero.module.personpage.bean.UserStatus;
import com.synero.module.personpage.http.HttpPersonPageService;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses members it does not declare, such as setContentView, getContentView, TAG, unique_id,
 * isLogin, showDialog, dismissDialog, showToast, setText and viewBack, so they come from
 * BaseFragment. TAG is passed both to the HTTP requests and to the visit-log timing calls.
 */
public class PersonPageWiseFragment extends BaseFragment {
    private ImageView iv_back;
    private ImageView iv_qrcode;

    /**
     * Header views: getUserData writes the avatar, nickname and counter text on success, and
     * resetView writes them when logged out.
     */
    private ImageView personal_main_pic;
    private TextView tv_nick_name;
    private TextView tv_icon_1;
    private TextView tv_icon_2;
    private TextView tv_icon_3;
    private TextView tv_icon_4;
    /**
     * Menu rows are each looked up once in findViewAndLinsten and only carry a click listener.
     */
    private LinearLayout ll_home_xwpl;
    private LinearLayout ll_home_zxsc;
    private LinearLayout ll_home_tjhy;
    /**
     * The unread-message dot has no listener. Its visibility is set only by the hasnewmessage
     * callback in onResume and by resetView.
     */
    private ImageView iv_message_red;
    private LinearLayout ll_home_wdxx;
    private LinearLayout ll_home_wdhd;
    private LinearLayout ll_home_yjfk;
    private LinearLayout ll_home_zhaq;
    private LinearLayout ll_home_xtsz;
    private LinearLayout ll_home_wdwb;
    private LinearLayout ll_home_wdsb;
    private LinearLayout ll_home_wdshuobar;
    private LinearLayout ll_home_wdgj;
    private LinearLayout ll_home_wdms;

    /**
     * Attaches an empty Bundle, although nothing in this class reads arguments.
     */
    public static PersonPageWiseFragment newInstance() {
        PersonPageWiseFragment fragment = new PersonPageWiseFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because both binding methods below resolve every view through
        // getContentView().
        setContentView(R.layout.person_activity_wise);
        findViewByTitle();
        findViewAndLinsten();
    }

    /**
     * Binds the title bar: back defers to viewBack, and the QR icon opens the qrcode route with no
     * login check.
     */
    private void findViewByTitle() {
        iv_back = getContentView().findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        iv_qrcode = getContentView().findViewById(R.id.iv_qrcode);
        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://qrcode/?act=index",
                        getContext());
            }
        });
    }

    /**
     * Binds all other views to their routes. Most handlers dispatch only when isLogin() returns
     * true. The settings row and the ll_home_wdms row dispatch unconditionally, and the nickname
     * does the reverse.
     */
    private void findViewAndLinsten() {
        personal_main_pic = (ImageView) getContentView().findViewById(R.id.personal_main_pic);
        personal_main_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=personalData",
                            getContext());
                }
            }
        });

        tv_nick_name = (TextView) getContentView().findViewById(R.id.tv_nick_name);
        tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks UserUtils directly and opens login only when logged out. When logged in,
                // tapping the name does nothing; profile data is reached through the avatar.
                if (!UserUtils.INSTANCE.isLogin()) {
                    Dispatcher.dispatch("native://login/?act=index",
                            getContext());
                }
            }
        });

        tv_icon_1 = (TextView) getContentView().findViewById(R.id.tv_icon_1);
        tv_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=scoreInfo",
                            getContext());
                }
            }
        });


        tv_icon_2 = (TextView) getContentView().findViewById(R.id.tv_icon_2);
        tv_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=privilege",
                            getContext());
                }
            }
        });
        tv_icon_3 = (TextView) getContentView().findViewById(R.id.tv_icon_3);
        tv_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recharge",
                            getContext());
                }
            }
        });
        tv_icon_4 = (TextView) getContentView().findViewById(R.id.tv_icon_4);
        tv_icon_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=myBill",
                            getContext());
                }
            }
        });


        ll_home_xwpl = (LinearLayout) getContentView().findViewById(R.id.ll_home_xwpl);
        ll_home_xwpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=comment",
                            getContext());
                }
            }
        });


        ll_home_zxsc = (LinearLayout) getContentView().findViewById(R.id.ll_home_zxsc);
        ll_home_zxsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://news/?act=collect",
                            getContext());
                }
            }
        });


        ll_home_wdwb = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdwb);
        ll_home_wdwb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    MyParams myParams = new MyParams();
                    // Appending the current time gives each tap its own tag, so repeated taps
                    // register separate WebFragment instances rather than sharing one key.
                    String TAG = PersonPageWiseFragment.this.TAG + System.currentTimeMillis();
                    // The configured city id becomes a path segment, and the parameters produced
                    // from a fresh MyParams become the query string.
                    String url = "http://news.example/asking/web/home/mysubjects/" + AppCenter.INSTANCE.appConfig().getCityId() + "?" + Util.appendParams(myParams);
                    // BaseFragmentLoadActivity is handed only the tag through the fragmentTAG
                    // extra, so the fragment is stored under that tag before the activity starts.
                    LoadFragmentUtil.getInstance().addFragmentByTag(TAG, WebFragment.newInstance(url));
                    Intent intent = new Intent(getActivity(), BaseFragmentLoadActivity.class);
                    intent.putExtra("fragmentTAG", TAG);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });


        ll_home_wdsb = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdsb);
        ll_home_wdsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://61000/?act=person",
                            getContext());
                }
            }
        });


        ll_home_tjhy = (LinearLayout) getContentView().findViewById(R.id.ll_home_tjhy);
        ll_home_tjhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=recommendfriend",
                            getContext());
                }
            }
        });

        iv_message_red = (ImageView) getContentView().findViewById(R.id.iv_message_red);

        ll_home_wdxx = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdxx);
        ll_home_wdxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=message",
                            getContext());
                }
            }
        });


        ll_home_wdhd = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdhd);
        ll_home_wdhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://41100/?act=my",
                            getContext());
                }
            }
        });


        ll_home_yjfk = (LinearLayout) getContentView().findViewById(R.id.ll_home_yjfk);
        ll_home_yjfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=feedback",
                            getContext());
                }
            }
        });


        ll_home_zhaq = (LinearLayout) getContentView().findViewById(R.id.ll_home_zhaq);
        ll_home_zhaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://user/?act=accountSafe",
                            getContext());
                }
            }
        });


        ll_home_xtsz = (LinearLayout) getContentView().findViewById(R.id.ll_home_xtsz);
        ll_home_xtsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch("native://user/?act=setting",
                        getContext());
            }
        });

        ll_home_wdshuobar = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdshuobar);
        ll_home_wdshuobar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://61000/?act=myshuobar",
                            getContext());
                }
            }
        });

        ll_home_wdgj = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdgj);
        ll_home_wdgj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Dispatcher.dispatch("native://42600?act=my",
                            getContext());
                }
            }
        });
        ll_home_wdms = (LinearLayout) getContentView().findViewById(R.id.ll_home_wdms);
        ll_home_wdms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dispatcher.dispatch("http://listings.example/list.php",
                        getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress dialog left from an earlier request before deciding what to show.
        dismissDialog();
        if (UserUtils.INSTANCE.isLogin()) {
            getUserInfo();
            // The unread state comes back asynchronously in onBack, as a map stored under the
            // response key.
            Dispatcher.dispatch("native://user/?act=hasnewmessage", getContext(), new Dispatcher.OnBackListener() {
                @Override
                public void onBack(final HashMap<String, Object> param, Context context) {
                    if (param != null && param.get("response") != null) {
                        try {
                            Map map = (Map) param.get("response");
                            // The cast unboxes only a Double. A missing key, another numeric type
                            // or a non-map response throws, and the catch leaves the dot as it
                            // was. A positive value such as 1.0 shows the dot, and 0.0 hides it.
                            if ((double) map.get("has_new_message") > 0) {
                                iv_message_red.setVisibility(View.VISIBLE);
                            } else {
                                iv_message_red.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // When logged out, no requests are made.
            resetView();
        }

        // Stores the entry time under TAG and this screen's route as the current dispatch; onPause
        // reads both back when it builds the visit record.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://21400?act=index");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The out time is stored before the bean is built, because the out and stay times are read
        // from the same TAG just below.
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);

        // Serialises a NativeStatVisitLogBean to JSON and URL-encodes it into the detail
        // parameter, so its quotes and braces stay intact inside the route's query string. The
        // positional arguments carry unique_id, the same code that appears in onResume's route,
        // the stored times, both dispatch values and a title, with the remaining slots left empty.
        // The single-argument URLEncoder.encode uses the platform default charset.
        Dispatcher.dispatch("native://nativestat/?act=visitlog" +
                "&detail="+ URLEncoder.encode(
                JSONUtils.toJson(new NativeStatVisitLogBean(unique_id + "",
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
                        ""))
        ));
        // Cleared only after the bean has already read get_dispatch().
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }


    /**
     * Starts both requests back to back and lets them run independently; only getUserData touches
     * the dialog and the header views.
     */
    private void getUserInfo() {
        getUserData();
        getUserState();
    }

    private void getUserData() {
        // The dialog opened here is closed on both the success path and the failure path.
        showDialog();
        HttpPersonPageService.getUserInfo(TAG, new CallBack<UserData>() {
            @Override
            public void onSuccess(UserData infoBean) {
                // Copies the profile fields into a UserInfoBean and stores it in UserUtils as
                // JSON. setViewData later reads the nickname and avatar from UserUtils, not from
                // infoBean, so this update must come first.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setNickName(infoBean.getNick_name());
                userInfoBean.setAvatar(infoBean.getAvatar());
                userInfoBean.setBirthday(infoBean.getBirthday());
                userInfoBean.setGender(infoBean.getGender());
                userInfoBean.setVocation_id(infoBean.getVocation_id() + "");
                userInfoBean.setRealname(infoBean.getReal_name());
                userInfoBean.setIdcard(infoBean.getIdcard());
                userInfoBean.setInvite_code(infoBean.getInvite_code());
                userInfoBean.setFrom_invite_code(infoBean.getFrom_invite_code());
                userInfoBean.setHas_group(infoBean.has_group);
                userInfoBean.setGroups(infoBean.groups);
                UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(userInfoBean));

                // Credit and card values are shown exactly as returned, after fixed labels.
                tv_icon_1.setText("积分 " + infoBean.getCredit());
                tv_icon_2.setText("卡券 " + infoBean.getCard());
                try {
                    // The balance is treated as hundredths: 12345 becomes 123.45, and 5 becomes
                    // 0.05 through the #0.00 pattern. Text that does not parse, including a null
                    // rendered as "null", falls into the catch and shows 0.
                    tv_icon_3.setText("余额 " + new DecimalFormat("#0.00").format(Double.parseDouble(infoBean.getBalance() + "") / 100));
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_icon_3.setText("余额 0");
                }
                setViewData();
                dismissDialog();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                // On failure the header keeps its previous text, and only the error message is
                // shown.
                dismissDialog();
                showToast(errorMsg.msg);
            }
        });
    }

    private void getUserState() {
        HttpPersonPageService.getUserStatus(TAG, new CallBack<UserStatus>() {
            @Override
            public void onSuccess(UserStatus userStatus) {
                // An ischeck of 1 stores the mobile name as the phone number and sets the flag to
                // "1". Any other value sets "0" and leaves the stored phone number unchanged.
                if (userStatus.mobile.ischeck == 1) {
                    UserUtils.INSTANCE.setPhoneNumber(userStatus.mobile.getName());
                    UserUtils.INSTANCE.setMobileCheck("1");
                } else {
                    UserUtils.INSTANCE.setMobileCheck("0");
                }
            }

            // Failures are ignored, so the stored mobile flag keeps whatever value it had before.
            @Override
            public void onFailure(ErrorMsg errorMsg) {
            }
        });
    }


    /**
     * Fills the nickname and avatar from the session held in UserUtils.
     */
    private void setViewData() {
        setText(tv_nick_name, UserUtils.INSTANCE.getNickName());
        //头像
        if (UserUtils.INSTANCE.getAvatar() != null && UserUtils.INSTANCE.getAvatar().contains("noavatar_default")) {
            personal_main_pic.setImageResource(R.drawable.personal_signup);
        } else {
            ImageUtil.getInstance().displayImageCircle(getContext(), personal_main_pic, UserUtils.INSTANCE.getAvatar(), R.drawable.personal_signup);
        }
    }

    /**
     * Sets the logged-out state: a login prompt as the name, three counters at 0, the bundled
     * avatar and the unread dot hidden. tv_icon_4 has no counter text and is left unchanged.
     */
    private void resetView() {
        tv_nick_name.setText("登录/注册");
        tv_icon_1.setText("积分 0");
        tv_icon_2.setText("卡券 0");
        tv_icon_3.setText("余额 0");
        personal_main_pic.setImageResource(R.drawable.personal_signup);
        iv_message_red.setVisibility(View.INVISIBLE);
    }
}
