/*
 * Base screen that activities here can extend. In onCreate it registers the instance with
 * ActivityTaskManager under its TAG, and in onDestroy it unregisters it and cancels network calls
 * tagged with that same TAG. Resume and pause are reported to two analytics services and to
 * dispatched routes. Layout goes through a ViewContainer built in setContentView, which the title
 * setters and view getters then rely on. It also offers login-gated dispatch, a reused toast and
 * progress HUD, a ProgressDialog helper, a vertical RecyclerView setup, and a font-scale override
 * that pins text to the default scale.
 */
package com.synero.module.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.synero.module.framework.R;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.HttpUtils;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.app.ActivityTaskManager;
import com.synero.module.library.util.BackHandlerHelper;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.EventBusUtil;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

/**
 * 基本Activity
 */
public abstract class BaseWiseActivity extends AutoLayoutActivity implements IView {
    public static final int RESULT_FOR_LOGIN = 1001; //跳转到登录页面的返回值
    /**
     * Simple class name of the concrete subclass, set in onCreate.
     */
    public String SIMPLENAME;
    /**
     * Per-instance key taken from toString in onCreate. It keys the ActivityTaskManager entry and
     * the request tags cancelled in onDestroy, so it must stay unchanged for the activity's
     * lifetime.
     */
    public String TAG;
    private Context mContext;
    private FragmentActivity mActivity;
    private KProgressHUD mProgressHUD;
    private Toast toast;
    /**
     * Null until setContentView runs. The title setters, getContentView, getBodyView,
     * setBackgroundColor and getVc all use or return it, so they need setContentView to be called
     * first.
     */
    private ViewContainer viewContainer;
    /**
     * Static, so one value is shared by all screens; each onCreate overwrites it with
     * DeviceUtils.getUUID().
     */
    public static String unique_id;

    public Context getContext() {
        return mContext;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unique_id = DeviceUtils.getUUID();
        // isRegisterEventBus is asked here and again in onDestroy, so an override must return the
        // same value both times for register and unregister to match.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }

        SIMPLENAME = this.getClass().getSimpleName();
        TAG = this.toString();
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        mActivity = this;
        mContext = this;
        // Runs on each onCreate of any subclass. getContext is usable here only because mContext
        // was assigned on the line above, so this call must stay after it.
        Dispatcher.dispatch("native://upush/?act=index", getContext());
    }

    // 是否注册事件分发
    // 如有需要分发事件需要在子类覆盖此方法
    // 返回 true
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        StatService.onResume(this);
        // Each analytics call here has a matching pause call in onPause; keep them paired so the
        // measured durations stay correct.
        MobclickAgent.onResume(this);
        // Dispatched with the application context, unlike the route in onCreate, which uses the
        // activity.
        Dispatcher.dispatch("native://PayEgis/?act=PayEgisMonitoronResume",getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
        StatService.onPause(this);
        MobclickAgent.onPause(this);
        Dispatcher.dispatch("native://PayEgis/?act=PayEgisMonitoronPause",getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate step by step: first the task-manager entry, then the EventBus
        // registration, then every pending request tagged with TAG or with TAG plus "_retry".
        ActivityTaskManager.getInstance().removeActivity(TAG);
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        HttpUtils.getInstance().cancelTag(TAG);
        HttpUtils.getInstance().cancelTag(TAG + "_retry");
        // The shared static Retrofit clients are left running: their calls carry no screen's tag,
        // and cancelling all of them would stop calls of other activities that are still open.
    }

    @Override
    public void viewRefresh() {
    }

    @Override
    public void viewLoadMore() {
    }

    /**
     * 重置文字-textView
     */
    protected void setText(TextView tv, CharSequence text) {
        // Null and empty text both clear the view to an empty string, so callers can pass nullable
        // values directly.
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else {
            tv.setText(text);
        }
    }

    /**
     * Same null-or-empty handling as the TextView overload, applied to input fields.
     */
    protected void setText(EditText editText, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            editText.setText("");
        } else {
            editText.setText(text);
        }
    }

    protected void setBackgroundColor(int color) {
        // Needs setContentView to have run first, since getVc returns null before that.
        getVc().setBackgroundColor(color);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Does not call super.setContentView. The layout is handed to a ViewContainer, which build
        // attaches to this activity. Each call creates a fresh container, so titles must be set
        // after it.
        viewContainer = new ViewContainer(this, layoutResID);
        viewContainer.build(this);
    }

    public void setTitleView(int layoutResID) {
        // Inflated with no parent, so the root's layout params are not resolved against a parent.
        View titleView = LayoutInflater.from(this).inflate(layoutResID, null);
        viewContainer.setTitleView(titleView);
    }

    public void setTitleView(View titleView) {
        viewContainer.setTitleView(titleView);
    }

    public CommonTitle setTitleView(String titleText) {
        // The left button finishes the screen through viewBack, and both right buttons do nothing.
        // Callers can set a different listener on the returned title.
        final CommonTitle mTitle = new CommonTitle(getContext());
        mTitle.setOnTitleClickListener(new CommonTitle.TitleClickListener() {

            @Override
            public void onRightClicked(CommonTitle title, View w) {
            }

            @Override
            public void onRight2Clicked(CommonTitle title, View v) {
            }

            @Override
            public void onLeftClicked(CommonTitle title, View v) {
                viewBack();
            }
        });
        mTitle.setTitleText(titleText);
        viewContainer.setTitleView(mTitle);
        return mTitle;
    }

    /**
     * 判断是否已经登录了
     * 如果没有登录提示登录
     */
    protected boolean isLogin() {
        // Returns false at once while the alert is still showing, so the result never reflects a
        // login made from the alert. The positive button opens the login route and the negative
        // one only closes.
        if (!UserUtils.INSTANCE.isLogin()) {
            DialogHelper.showAlert(BaseWiseActivity.this, "您还没有登录，请登录后继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Dispatcher.dispatch("native://login/?act=index", getContext());
                }

            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            return false;
        }
        return true;
    }

    protected void DispatchNeedLogin(final String url) {
        // When logged in, url is dispatched directly. Otherwise the user is asked to log in first,
        // and url runs only after a successful login.
        if (!UserUtils.INSTANCE.isLogin()) {
            DialogHelper.showAlert(BaseWiseActivity.this, "您还没有登录，请登录后继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Dispatcher.dispatch("native://login/?act=index", getContext(), new Dispatcher.OnBackListener() {
                        @Override
                        public void onBack(HashMap<String, Object> param, Context context) {
                            //登录结果 1:登录成功
                            if (param.containsKey("response")) {
                                // Appending "" turns any value into a string, so both the String
                                // "1" and the Integer 1 match. A response of 0 or null becomes "0"
                                // or "null", and url is not dispatched.
                                if (TextUtils.equals("1", param.get("response") + "")) {//登录成功直接调用
                                    Dispatcher.dispatch(url, getContext());
                                }
                            }
                        }
                    });
                }

            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            Dispatcher.dispatch(url, getContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the share SDK, so subclasses overriding this should
        // keep the super call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when BackHandlerHelper reports that it did not consume
        // the press.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Unlike isLogin, this only reports the state and shows no prompt.
     */
    protected boolean checkLogin() {
        return UserUtils.INSTANCE.isLogin();
    }

    public View getContentView() {
        return viewContainer.getContentView();
    }

    public View getBodyView() {
        return viewContainer.getBodyView();
    }

    public ViewContainer getVc() {
        return viewContainer;
    }

    @Override
    public void viewBack() {
        finish();
    }

    /**
     * One Toast per activity is created and then reused, so repeated messages update that single
     * toast. The context from the first call is kept for all later toasts. A null context or
     * message is ignored, and exceptions are only printed.
     */
    public void makeText(final Context context, CharSequence msg) {
        if (context == null || msg == null) {
            return;
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            }
            toast.setText(msg);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        // Null or empty messages are dropped.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        makeText(getContext(), message);
    }

    public void showDialog() {
        // Shows the HUD with no details label.
        showDialog(null);
    }

    public void showDialog(String format) {
        // Nothing is shown once the activity is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            showDialog(this, format);
        }
    }

    public void showDialog(Context context, String detailsLabel) {
        if (mActivity != null && !mActivity.isFinishing()) {
            // The HUD is built once, with the context of the first call, and then reused. Because
            // it is cancellable, cancelling it finishes the screen through viewBack.
            if (mProgressHUD == null) {
                mProgressHUD = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .setOnCancelListener((dialog) -> viewBack());
            }
            // A null or empty label leaves the previous label in place on the reused HUD.
            if (detailsLabel != null && !detailsLabel.isEmpty()) {
                mProgressHUD.setDetailsLabel(detailsLabel);
            }
            mProgressHUD.show();
        }
    }

    public void dismissDialog() {
        // Skipped while the activity is finishing; does nothing if no HUD was ever created.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }

    public Dialog makeDialog(final Context context, String text) {
        // Cancelable, and keeps the default cancel behaviour, which finishes the screen.
        return makeDialog(context, text, true, null);
    }

    public Dialog makeDialog(final Context context, String text, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // ProgressDialog.show displays the dialog at once. A null or empty text falls back to the
        // default loading message.
        final Dialog loadingDialog = ProgressDialog.show(context, "", TextUtils.isEmpty(text) ? "正在加载，请稍候..." : text);
        // Touches outside never cancel it; only back cancels it, and only when cancelable is true.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                try {
                    // context must be an Activity. Any other Context makes the cast throw, which
                    // is caught and printed, and the screen is then not finished.
                    if (loadingDialog != null && !((Activity) context).isFinishing()) {
                        viewBack();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                try {
                    if (loadingDialog != null && !((Activity) context).isFinishing()) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A supplied listener replaces the default one set above, so cancelling then does not call
        // viewBack.
        if (listener != null) {
            loadingDialog.setOnCancelListener(listener);
        }
        return loadingDialog;
    }

    protected LinearLayoutManager initVerticalRecycleView(RecyclerView recyclerView) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        // Rows are separated by a divider in the StandardGray_ee color.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 1, ContextCompat.getColor(getContext(), R.color.StandardGray_ee)));
        return mLayoutManager;
    }

    //解决fontScale超出大小
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting fontScale, before the
        // superclass handles the change.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Whenever fontScale is not 1, the configuration is replaced with a defaulted one, so text
        // ignores the system font-size setting. For example, a user scale of 1.3 is reset to 1.0
        // on the next call, and sp sizes render at their default size. setToDefaults resets every
        // field of the new Configuration, not only fontScale.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
