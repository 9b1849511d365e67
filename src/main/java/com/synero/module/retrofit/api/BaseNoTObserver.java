/*
 * RxJava Observer base for untyped DataResult responses. On code 0 it passes the whole DataResult,
 * not just its data, to onHandleSuccess. Other codes and stream errors become an ErrorMsg that the
 * default onHandleError shows as a toast through the given Context. An optional spinner HUD is
 * built lazily by showObserverDialog and hidden by dismissObserverDialog. The stream callbacks
 * call neither, so the caller or subclass must pair them. Exceptions inside the callbacks are
 * caught and printed.
 */
package com.synero.module.retrofit.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.ErrorMsg;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 基于RxJava2 的观察者，处理HttpResult数据
 * 需要处理加载动画，统一处理错误码提示，仍然把DataResult传递下去
 * 绝大部分情形应该是UI界面功能，需要传入Context
 */
public abstract class BaseNoTObserver implements Observer<DataResult> {
    private static final String TAG = "BaseNoTObserver";
    /**
     * Used for toasts and the HUD. The HUD's cancel listener casts it to Activity.
     */
    private Context mContext;
    private Disposable mDisposable;
    private KProgressHUD mProgressHUD;

    protected BaseNoTObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(DataResult t) {
        try {
            // Only code 0 counts as success. For example, code 5 gives ErrorMsg("5", message).
            if (t.getCode() == 0) {
                onHandleSuccess(t);
            } else {
                onHandleError(new ErrorMsg(t.getCode()+"", t.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            Log.e(TAG, "onError:"+e.toString());
            // A connection failure, recognised by the text "java.io.IOException" plus "failed to",
            // gets an empty message so no toast appears. Any other error shows its message under
            // code "-1".
            if ((e.toString().contains("java.io.IOException"))
                    &&(e.toString().toLowerCase().contains("Failed to".toLowerCase()))) {
                // 连接失败时不带提示信息
                onHandleError(new ErrorMsg("-1", ""));
            } else {
                onHandleError(new ErrorMsg("-1", e.getMessage()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            Log.d(TAG, "onComplete");
            // Disposes the handle saved in onSubscribe. If that never ran, the null dereference is
            // caught and printed.
            mDisposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onHandleSuccess(DataResult data);

    /**
     * Empty or null messages produce no toast. Any exception from showing one is printed and
     * swallowed.
     */
    protected void onHandleError(ErrorMsg data) {
        try {
            if (!TextUtils.isEmpty(data.msg)) {
                Toast.makeText(mContext, data.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showObserverDialog(){
        if(mContext != null){
            // One HUD per observer, built on first use and reused by later calls.
            if (mProgressHUD == null) {
                // Spinner with half dimming. If the HUD is cancelled, the host is finished. A
                // Context that is not an Activity makes that cast fail, which is only logged.
                mProgressHUD = KProgressHUD.create(mContext)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .setOnCancelListener(new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                try{
                                    ((Activity) mContext).finish();
                                }catch (Exception e){
                                    Log.d(TAG, "((Activity)mContext).finish() "+e.toString());
                                }
                            }
                        });
            }
            mProgressHUD.show();
        }

    }
    public void dismissObserverDialog(){
        // Does nothing when the HUD was never shown.
        if(mContext != null && mProgressHUD != null){
            mProgressHUD.dismiss();
        }
    }
}
