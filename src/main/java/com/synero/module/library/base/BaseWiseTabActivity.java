/*
 * Base for screens hosted in a TabActivity, with the same lifecycle bookkeeping as the
 * fragment-based base. The instance is registered in ActivityTaskManager under its TAG, EventBus
 * registration is optional, resume and pause feed two analytics services, and onDestroy cancels
 * requests tagged with TAG. Unlike that base, it has no view container, title helpers or
 * font-scale override. It also dispatches the push route on every resume rather than once in
 * onCreate. It carries the same login prompt, reused toast and ProgressDialog helpers.
 */
package com.synero.module.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.HttpUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.app.ActivityTaskManager;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.util.EventBusUtil;

/**
 * 基本Activity
 */
public abstract class BaseWiseTabActivity extends TabActivity implements IView {
    public static final int RESULT_FOR_LOGIN = 1001; //跳转到登录页面的返回值
    public String SIMPLENAME;
    /**
     * Key taken from the instance's toString in onCreate. It is used for the task-manager entry
     * and for the request tags cancelled in onDestroy.
     */
    public String TAG;
    private Context mContext;
    private Activity mActivity;
    private KProgressHUD mProgressHUD;
    private Toast toast;

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getTAG() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegisterEventBus is asked both here and in onDestroy, so an override must return the
        // same value both times.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        SIMPLENAME = this.getClass().getSimpleName();
        TAG = this.toString();
        // Registered under TAG right after TAG is set, and removed with the same key in onDestroy.
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        mActivity = this;
        mContext = this;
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
        // Each call here has a matching pause call in onPause.
        MobclickAgent.onResume(this);

        // Runs on every resume, so returning from another screen dispatches the route again.
        Dispatcher.dispatch("native://upush/?act=index",getContext());
    }

    @Override
    protected void onPause() {
        super.onPause();

        //统计时长
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: the task-manager entry, the EventBus registration if any, then pending
        // requests tagged with TAG or with TAG plus "_retry".
        ActivityTaskManager.getInstance().removeActivity(TAG);
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        HttpUtils.getInstance().cancelTag(TAG);
        HttpUtils.getInstance().cancelTag(TAG + "_retry");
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
        // Null and empty text both clear the view; the EditText overload below does the same.
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else {
            tv.setText(text);
        }
    }

    protected void setText(EditText editText, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            editText.setText("");
        } else {
            editText.setText(text);
        }
    }

    /**
     * 判断是否已经登录了
     * 如果没有登录提示登录
     */
    protected boolean isLogin() {
        // Returns false immediately while the alert shows, so the answer never reflects a login
        // made from it. The positive button opens login and the negative one only closes.
        if (!UserUtils.INSTANCE.isLogin()) {
            DialogHelper.showAlert(BaseWiseTabActivity.this, "您还没有登录，请登录后继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Dispatcher.dispatch("native://login/?act=index",getContext());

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the share SDK after the superclass has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    protected boolean checkLogin() {
        // Reports the login state without prompting.
        return UserUtils.INSTANCE.isLogin();
    }

    @Override
    public void viewBack() {
        finish();
    }

    /**
     * One Toast is reused per activity, and the first context passed is kept. Null inputs are
     * ignored and exceptions are only printed.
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
        showDialog(null);
    }

    public void showDialog(String format) {
        // Nothing happens once the activity is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            showDialog(this, format);
        }
    }

    public void showDialog(Context context, String detailsLabel) {
    }

    public void dismissDialog() {
        // Skipped while the activity is finishing, and also when no HUD exists.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }

    public Dialog makeDialog(final Context context, String text) {
        return makeDialog(context, text, true, null);
    }

    public Dialog makeDialog(final Context context, String text, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Shown immediately; empty text uses the default loading message.
        final Dialog loadingDialog = ProgressDialog.show(context, "", TextUtils.isEmpty(text) ? "正在加载，请稍候..." : text);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                try {
                    // context must be an Activity. Any other Context makes the cast throw, which
                    // is caught and printed.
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
        // A supplied listener replaces the default one, so cancelling no longer finishes the
        // screen.
        if (listener != null) {
            loadingDialog.setOnCancelListener(listener);
        }
        return loadingDialog;
    }

}
