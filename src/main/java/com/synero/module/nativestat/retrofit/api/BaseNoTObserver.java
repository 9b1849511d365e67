/*
 * Turns an RxJava observer of DataResult into two callbacks. A code of 0 goes to onHandleSuccess.
 * Any other code goes to onHandleError, carrying that code and the server message. Transport
 * failures also reach onHandleError, with code "-1" and the exception message, and by default only
 * non-empty messages are logged.
 */
package com.synero.module.nativestat.retrofit.api;

import android.text.TextUtils;
import android.util.Log;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.network.ErrorMsg;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseNoTObserver implements Observer<DataResult> {
    private static final String TAG = BaseNoTObserver.class.getSimpleName();
    /**
     * Set in onSubscribe and disposed in onComplete, so onComplete relies on onSubscribe having
     * run first.
     */
    private Disposable mDisposable;

    protected BaseNoTObserver() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        mDisposable = disposable;
    }
    @Override
    public void onNext(DataResult bean) {
        if (bean.getCode() == 0) {
            onHandleSuccess(bean);
        } else {
            onHandleError(new ErrorMsg(bean.getCode()+"", bean.getMessage()));
        }
    }

    @Override
    public void onError(Throwable t) {
        Log.e(TAG,"onError:" + t.toString());
        onHandleError(new ErrorMsg("-1", t.getMessage()));
    }

    @Override
    public void onComplete() {
        Log.d(TAG,"onComplete");
        mDisposable.dispose();
    }

    /**
     * 处理请求成功的情况
     * @param bean
     */
    protected abstract void onHandleSuccess(DataResult bean);

    /**
     * 处理请求失败的情况,默认记录错误日志
     * @param msg
     */
    protected void onHandleError(ErrorMsg msg) {
        if (!TextUtils.isEmpty(msg.msg)) {
            Log.e(TAG,"onHandleError:" + msg.msg);
        }
    }

}
