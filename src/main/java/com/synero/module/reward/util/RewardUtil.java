/*
 * Holds the state of one gift-giving session and sends the gift. showPop records the target (app
 * id, object id, user, decoded title) and opens the popup; setCallback stores the listener;
 * sendGift later reads those fields to build the form and posts it, going through the pay module
 * first when the server asks for payment. Each outcome that reports closes the popup and passes a
 * map whose "code" is "200" on success or "0" on failure.
 */
package com.synero.module.reward.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.reward.api.RewardApi;
import com.synero.module.reward.bean.GiftBean;
import com.synero.module.reward.bean.GiftPayBean;
import com.synero.module.reward.constant.RewardHostConstant;
import com.synero.module.reward.widget.RewardPopWindow;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.FormBody;

public class RewardUtil {
    /**
     * Listener from the dispatcher; always called with a null context.
     */
    private Dispatcher.OnBackListener callback;
    private static RewardUtil mInstance = null;
    private static Context mContext;
    /**
     * Popup from the latest showPop; every reporting outcome dismisses this one.
     */
    private RewardPopWindow popWindow;
    /**
     * Written by showPop and read by sendGift, so showPop must run first.
     */
    private String mAppId;
    private String mTitle;
    private String mUser;
    private String mId;

    public static synchronized RewardUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RewardUtil();
        }
        return mInstance;
    }

    /**
     * Description:打开赏礼pop
     */
    public void showPop(Context context, String appId, String title, String user, String id) {
        mAppId = appId;
        mUser = user;
        mId = id;
        try {
            // The title arrives URL-encoded, e.g. "a%20b" becomes "a b"; if decoding throws,
            // mTitle keeps the previous call's value.
            mTitle = URLDecoder.decode(title, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        popWindow = new RewardPopWindow(context, appId);
        // Precondition: context must be an Activity, because its decor view anchors the popup at
        // screen centre.
        popWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popWindow.backgroundAlpha(1f);


    }

    /**
     * @param context
     * @param mGiftBean
     * @param mNumber   送出的数量
     */
    public void sendGift(final Context context, GiftBean mGiftBean, String mNumber) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_id", mAppId);
        builder.add("obj_id", mId);
        builder.add("prize_id", mGiftBean.getId());
        builder.add("prize_num", mNumber);
        builder.add("obj_title", mTitle);
        builder.add("obj_user", mUser);
        // The request runs on an io thread and results arrive on the main thread, where the popup
        // can be dismissed.
        RetrofitFactory.getRetrofitProxy(RewardHostConstant.Reward_CREDIT_Host, RewardApi.class).
                sendGift(builder.build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DataResult<GiftPayBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DataResult<GiftPayBean> result) {
                        // Server code 0 means accepted; any other code reports failure "0".
                        if (result.getCode() == 0) {
                            // need_pay 1 hands pay_data to the pay module; 0 reports success at
                            // once; any other value reports nothing and leaves the popup open.
                            if(result.getData().getNeed_pay() == 1){
                                Dispatcher.dispatch("native://pay/?act=index&no="+result.getData().getPay_data(), context, new Dispatcher.OnBackListener() {
                                    @Override
                                    public void onBack(HashMap<String, Object> map, Context context) {
                                        // The pay result is stringified and parsed, e.g. Integer 1
                                        // gives "1" then 1 and reports success; a missing response
                                        // becomes "null", fails parsing and is only logged,
                                        // leaving the popup open without a report.
                                        String result = map.get("response") + "";
                                        try {
                                            int res = Integer.parseInt(result);
                                            if (res == 1) {
                                                HashMap<String, Object> map1 = new HashMap<String, Object>();
                                                map1.put("code", "200");
                                                popWindow.dismiss();
                                                if (callback != null)
                                                    callback.onBack(map1, null);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else if(result.getData().getNeed_pay() == 0){
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("code", "200");
                                popWindow.dismiss();
                                if (callback != null)
                                    callback.onBack(map, null);
                            }
                        }  else {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("code", "0");
                            popWindow.dismiss();
                            if (callback != null)
                                callback.onBack(map, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and response errors report failure the same way as a rejected
                        // code.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("code", "0");
                        popWindow.dismiss();
                        if (callback != null)
                            callback.onBack(map, null);
                    }



                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setCallback(Dispatcher.OnBackListener callback){
        this.callback = callback;
    }






}
