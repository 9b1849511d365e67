/*
 * Generic RxJava Observer base that unwraps DataResult<T>. Code 0 hands getData() to the subclass,
 * while any other code or stream error becomes an ErrorMsg shown as a toast by default. A lazily
 * built spinner HUD is available through showObserverDialog and dismissObserverDialog. The
 * observer never opens or closes it by itself, so whoever shows it must also dismiss it. Every
 * callback body is wrapped so exceptions are printed rather than passed on.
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
 * 需要处理加载动画，统一处理错误码提示，把data数据传递下去
 * 绝大部分情形应该是UI界面功能，需要传入Context
 * @param <T> DataResult<T>
 */
public abstract class BaseObserver<T> implements Observer<DataResult<T>> {
    private static final String TAG = "BaseObserver";
    /**
     * Context for toasts and the HUD. It should be an Activity if the HUD's cancel handling is to
     * finish the screen.
     */
    private Context mContext;
    private Disposable mDisposable;
    private KProgressHUD mProgressHUD;

    protected BaseObserver(Context context) {
        mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(DataResult<T> t) {
        try {
            // Success only on code 0. Only the data part reaches the subclass, so the message of a
            // successful response is dropped.
            if (t.getCode() == 0) {
                onHandleSuccess(t.getData());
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
            // Text-based check for connection failures: both "java.io.IOException" and, ignoring
            // case, "failed to" must appear. Such errors get an empty message and therefore no
            // toast.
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
            // Releases the handle from onSubscribe. A null handle throws inside the try and is
            // only printed.
            mDisposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onHandleSuccess(T t);

    /**
     * Override to change error display. The default toasts a non-empty message and ignores an
     * empty one.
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
            // Created once and kept in mProgressHUD, so repeated calls show the same HUD.
            if (mProgressHUD == null) {
                // Indeterminate spinner at half dim. Its cancel listener finishes the host by
                // casting mContext to Activity, and a failed cast is only logged.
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
        // Safe to call before showObserverDialog: the HUD is then null and nothing happens.
        if(mContext != null && mProgressHUD != null){
            mProgressHUD.dismiss();
        }
    }
}
