/*
 * RxJava Observer base that unwraps a DataResult. Code 0 passes its data to the subclass's
 * onHandleSuccess. Any other code, or a stream error, becomes an ErrorMsg for onHandleError, which
 * by default only logs a non-empty message. It takes no Context and shows no dialog or toast.
 * Exceptions from the handlers are caught and printed so they never reach the stream, and
 * onComplete disposes what onSubscribe stored.
 */
package com.synero.module.retrofit.api;

import android.text.TextUtils;
import android.util.Log;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.ErrorMsg;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 基于RxJava2 的观察者，对body解析，去处HttpResult直接返回data数据或者错误码
 * 不处理加载动画，不同模块自己另行处理
 * @param <T> DataResult<T>
 */
public abstract class BaseNoCObserver<T> implements Observer<DataResult<T>> {
    private static final String TAG = "BaseObserver";
    private Disposable mDisposable;

    protected BaseNoCObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(DataResult<T> t) {
        try {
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
            // An error whose text contains "java.io.IOException" and, case-insensitively, "failed
            // to" is treated as a connection failure. It gets an empty message, so nothing is
            // logged. Other errors carry their own message under code "-1".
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
            // Throws and is caught if onSubscribe never ran and mDisposable is still null.
            mDisposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onHandleSuccess(T t);

    protected void onHandleError(ErrorMsg data) {
        try {
            if (!TextUtils.isEmpty(data.msg)) {
                Log.d(TAG, "onHandleError" + data.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
