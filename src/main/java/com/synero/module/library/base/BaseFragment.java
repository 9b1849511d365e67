/*
 * A base support Fragment that gives subclasses a root view built through ViewContainer, title
 * bars, a reused toast, progress dialogs, login-gated routing through Dispatcher, and optional
 * EventBus registration. onResume and onPause report page start and end under the class's simple
 * name. setContentView has to run before any setTitleView overload, because those write into the
 * vc it creates. getContext returns the activity captured in onCreate, so context-based helpers
 * need onCreate to have run first.
 */
package com.synero.module.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;
import com.synero.module.framework.R;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.util.BackHandlerHelper;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.EventBusUtil;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.pulltorefresh.DividerItemDecoration;

import java.util.HashMap;

public class BaseFragment extends Fragment implements IView, FragmentBackHandler {

    private FragmentActivity mActivity;
    private View mRootView;
    public String TAG;
    private String SIMPLENAME;
    /**
     * Static, so all fragments share one value, and each onCreate overwrites it.
     */
    public static String unique_id;
    /**
     * One Toast per fragment whose text is replaced, so rapid calls update a single toast rather
     * than queueing several.
     */
    private Toast toast;

    /**
     * Created once on the first showDialog and reused afterwards.
     */
    private KProgressHUD mProgressHUD;

    protected void setText(TextView v, String msg) {
        msg = TextUtils.isEmpty(msg) ? "" : msg;
        v.setText(msg);
    }

    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unique_id = DeviceUtils.getUUID();
        if (isRegisterEventBus()) {
            //注册
            EventBusUtil.register(this);
        }
        SIMPLENAME = this.getClass().getSimpleName();
        // toString gives TAG a per-instance value, while SIMPLENAME is the class name shared by
        // all instances and used as the analytics page name.
        TAG = this.toString();
        mActivity = getActivity();
    }

    @Override
    public Context getContext() {
        // Returns the activity cached in onCreate rather than asking the host, so it is null
        // before onCreate and keeps the old activity after detach.
        return mActivity;
    }

    public View getContentView() {
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //全局定义 用于统计fragment
        MobclickAgent.onPageStart(SIMPLENAME);
        // Start and end calls use the same SIMPLENAME in onResume and onPause, so both analytics
        // SDKs measure the visible span.
        StatService.onPageStart(getContext(), SIMPLENAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        //全局定义 用于统计fragment
        MobclickAgent.onPageEnd(SIMPLENAME);
        StatService.onPageEnd(getContext(), SIMPLENAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRegisterEventBus is asked again here, so it must return the same value as in onCreate
        // for register and unregister to pair up.
        if (isRegisterEventBus()) {
            //反注册
            EventBusUtil.unregister(this);
        }
    }

    /**
     * 一般情况下在需要加载的Fragment中初始化视图控件,  setContentView初始化view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //已经创建就不用再次创建了
        if (mRootView != null) {
            // A re-created view reuses the cached root and its state. A root is cached only after
            // a subclass has called setContentView.
            return mRootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public View setContentView(int layoutResID) {
        // vc is replaced on every call. The setTitleView overloads use it, so calling them first
        // throws a NullPointerException.
        vc = new ViewContainer(getContext(), layoutResID);
        mRootView = vc.build(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setTitleView(int titleResID) {
        // Inflating with a null parent means the root layout params in the title XML are not
        // applied.
        View v = LayoutInflater.from(getContext()).inflate(titleResID, null);
        vc.setTitleView(v);
    }

    public void setTitleView(View titleView) {
        vc.setTitleView(titleView);
    }

    public CommonTitle setTitleView(String title) {
        CommonTitle ct = new CommonTitle(getContext());
        ct.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle v, View view) {
                // Only the left button does anything: it runs viewBack. The two right buttons do
                // nothing.
                viewBack();
            }

            @Override
            public void onRightClicked(CommonTitle v, View view) {
            }

            @Override
            public void onRight2Clicked(CommonTitle v, View view) {
            }
        });
        ct.setTitleText(title);
        vc.setTitleView(ct);
        return ct;
    }

    private ViewContainer vc;

    public ViewContainer getVc() {
        return vc;
    }


    @Override
    public void viewRefresh() {

    }

    @Override
    public void viewLoadMore() {

    }

    @Override
    public void viewBack() {
        // Hands back-navigation to a BaseWiseActivity host, or finishes any other host.
        // getActivity is dereferenced, so the fragment must be attached.
        if (getActivity() instanceof BaseWiseActivity) {
            ((BaseWiseActivity) getActivity()).viewBack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The boolean tells the host whether this fragment consumed the back press.
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * 显示toast
     */
    public void makeText(Context context, CharSequence staff) {
        if (context == null || staff == null)
            return;
        try {
            // The Toast is built with the first context passed in; later calls reuse it even if
            // they pass another context.
            if (toast == null)
                toast = Toast.makeText(context, staff, Toast.LENGTH_LONG);
            toast.setText(staff);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (!TextUtils.isEmpty(msg)) {
            makeText(getContext(), msg);
        }
    }

    protected boolean isRegisterEventBus() {
        // Defaults to no registration; subclasses return true to get register and unregister calls
        // in onCreate and onDestroy.
        return false;
    }

    public void showDialog() {
        showDialog(null);
    }

    public void showDialog(String msg) {
        // Skipped when the fragment is detached or its activity is finishing, since a dialog
        // window can't be shown then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        showDialog(getActivity(), msg);
    }

    public void showDialog(Context ctx, String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressHUD == null) {
            // Built once with the ctx from the first call. Cancelling it runs viewBack, so
            // dismissing the spinner also leaves the page.
            mProgressHUD = KProgressHUD.create(ctx)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dia) {
                            viewBack();
                        }
                    })
            ;
        }
        // A null or empty msg leaves the previous details label in place, so text from an earlier
        // call can still show.
        if (msg != null && !msg.isEmpty()) {
            mProgressHUD.setDetailsLabel(msg);
        }
        mProgressHUD.show();
    }

    public void dismissDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
        }
    }

    public Dialog makeDialog(final Context ctx, String msg) {
        return makeDialog(ctx, msg, true, null);
    }

    public Dialog makeDialog(final Context ctx, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // ProgressDialog.show displays the dialog right away; an empty msg falls back to a
        // built-in loading text.
        Dialog mProgBar = ProgressDialog.show(ctx, "",
                TextUtils.isEmpty(msg) ? "正在加载，请稍候..." : msg);
        mProgBar.setCanceledOnTouchOutside(false);
        mProgBar.setCancelable(cancelable);
        if (cancelListener == null) {
            mProgBar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dia) {
                    try {
                        // ctx must be an Activity. Otherwise the cast throws, the exception is
                        // only printed, and viewBack does not run.
                        if (mProgBar != null && !((Activity) ctx).isFinishing()) {
                            viewBack();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mProgBar.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if (mProgBar != null && !((Activity) ctx).isFinishing()) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (cancelListener != null) {
            // A caller's listener is used instead of the viewBack default, which is installed only
            // when none is given.
            mProgBar.setOnCancelListener(cancelListener);
        }
        return mProgBar;
    }

    /**
     * 初始化纵向RecycleView
     */
    protected void initVerticalRecycleView(RecyclerView view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(layoutManager);
        view.setBackgroundColor(Color.WHITE);
        // Adds a new divider decoration on every call, so calling this twice on the same view
        // stacks two dividers.
        view.addItemDecoration(new DividerItemDecoration(getContext(),
                1, 1, ContextCompat.getColor(getContext(), R.color.StandardGray_ee)));
    }

    /**
     * 判断用户是否登录
     *
     * @return true:已经登录  false：未登录
     */
    protected boolean isLogin() {
        boolean flg = true;
        // When logged out, shows a prompt and returns false right away without waiting for login.
        // The first button routes to the login page, and the second does nothing.
        if (!UserUtils.INSTANCE.isLogin()) {
            DialogHelper.showAlert(getContext(), "您还没有登录，请登录后继续", new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Dispatcher.dispatch("native://login/?act=index", getContext());
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }});
            flg = false;
        }
        return flg;
    }

    /**
     * 跳转路由
     */
    protected void DispatchNeedLogin(final String url) {
        if (!UserUtils.INSTANCE.isLogin()) {
            DialogHelper.showAlert(getContext(), "您还没有登录，请登录后继续", new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Dispatcher.dispatch("native://login/?act=index", getContext(), new Dispatcher.OnBackListener() {
                        @Override
                        public void onBack(HashMap<String, Object> map, Context context) {
                            // The value is joined with "" before comparing, so both an Integer 1
                            // and a String "1" count as success, while a missing value becomes
                            // "null" and fails.
                            if (map.containsKey("response") && TextUtils.equals("1", "" + map.get("response"))) {
                                Dispatcher.dispatch(url, getContext());
                            }
                        }
                    });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }});
        } else {
            // Logged-in users are routed straight to url with no prompt.
            Dispatcher.dispatch(url, getContext());
        }
    }
}
