package com.synero.module.personal;

import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.personal.activity.PersonalBalanceLogsActivity;
import com.synero.module.personal.activity.PersonalCardActivity;
import com.synero.module.personal.activity.PersonalCollectActivity;
import com.synero.module.personal.activity.PersonalDetailDataActivity;
import com.synero.module.personal.activity.PersonalFeedbackActivity;
import com.synero.module.personal.activity.PersonalMessageActivity;
import com.synero.module.personal.activity.PersonalMessageMainActivity;
import com.synero.module.personal.activity.PersonalMyBillActivity;
import com.synero.module.personal.activity.PersonalMyCreditActivity;
import com.synero.module.personal.activity.PersonalMyScoreActivity;
import com.synero.module.personal.activity.PersonalRecommendActivity;
import com.synero.module.personal.activity.PersonalSecurityActivity;
import com.synero.module.personal.activity.PersonalSelectAreaActivity;
import com.synero.module.personal.bean.BalanceBean;
import com.synero.module.personal.constant.PersonalHostConstant;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.setting.SettingActivity;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * native://user: each act opens the personal screen that serves it; creditsevents and
 * hasnewmessage ask the user service and answer the listener with the reply's data under
 * "response" (e.g. score and note, has_new_message).
 */
public enum UserDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    /**
     * Maps each lower-case act to the activity that serves it; it is filled once in the static
     * block and only read afterwards, so every key must be lower case to match.
     */
    private static final HashMap<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("personaldata", PersonalDetailDataActivity.class);
        SCREENS.put("accountsafe", PersonalSecurityActivity.class);
        SCREENS.put("setting", SettingActivity.class);
        SCREENS.put("mycredit", PersonalMyCreditActivity.class);
        SCREENS.put("scoreinfo", PersonalMyScoreActivity.class);
        SCREENS.put("mybill", PersonalMyBillActivity.class);
        SCREENS.put("privilege", PersonalCardActivity.class);
        SCREENS.put("message", PersonalMessageActivity.class);
        SCREENS.put("oldmessage", PersonalMessageMainActivity.class);
        SCREENS.put("collect", PersonalCollectActivity.class);
        SCREENS.put("feedback", PersonalFeedbackActivity.class);
        SCREENS.put("recommendfriend", PersonalRecommendActivity.class);
        SCREENS.put("selectarea", PersonalSelectAreaActivity.class);
    }

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener listener) {
        // A request without an act returns before anything is done, so toLowerCase below never
        // sees null.
        if (params == null || params.get("act") == null) return;
        // Lower-casing makes acts case-insensitive, e.g. "MyBill" and "mybill" both open
        // PersonalMyBillActivity.
        String act = params.get("act").toLowerCase();
        Context ctx = context == null ? PalauApplication.getContext() : context;
        if (SCREENS.containsKey(act)) {
            Intent intent = new Intent(ctx, SCREENS.get(act));
            // selectarea reads from, select_group_id and select_group_name, and answers callBackId.
            for (String key : params.keySet()) intent.putExtra(key, params.get(key));
            // Written after the copy loop, so it replaces any callBackId the request itself
            // carried.
            intent.putExtra("callBackId", Dispatcher.registerCallBack(listener));
            start(ctx, intent);
        } else if (act.equals("comment")) {
            // Passed on with the same listener, so the news module's comment screen answers this
            // request's caller directly.
            Dispatcher.dispatch("native://news/?act=comment", context, listener);
        } else if (act.equals("recharge")) {
            // The balance screen opens only after the reply comes back: with balanceCount on
            // success and without it on failure, so it opens in both cases.
            new HttpPersonalService().getUserBalance("UserDispatch", new CallBack<BalanceBean>() {
                @Override
                public void onSuccess(BalanceBean balance) {
                    start(ctx, new Intent(ctx, PersonalBalanceLogsActivity.class).putExtra("balanceCount", balance.amount));
                }

                @Override
                public void onFailure(ErrorMsg errorMsg) {
                    start(ctx, new Intent(ctx, PersonalBalanceLogsActivity.class));
                }
            });
        } else if (act.equals("creditsevents")) {
            // Credit events go to the personal host, while hasnewmessage below uses the general
            // API host; both pass app_id and the other values straight from the request, or null
            // when a value is absent.
            answer(RetrofitFactory.getRetrofitProxy(PersonalHostConstant.Personal_Host, PersonalApi.class)
                    .postCreditsEvents(params.get("app_id"), params.get("event_code"), params.get("obj_id")), ctx, listener);
        } else if (act.equals("hasnewmessage")) {
            answer(RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class)
                    .getHasNewMessage(params.get("app_id")), ctx, listener);
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because ctx may be the application context, and from there an
     * activity can only start in a new task.
     */
    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void answer(Observable<DataResult<HashMap>> call, final Context context,
                               final Dispatcher.OnBackListener listener) {
        // The request runs on an io thread and its result is observed on the main thread, so
        // onBack is called on the main thread.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HashMap>(context) {
                    @Override
                    protected void onHandleSuccess(HashMap data) {
                        // With no listener the reply is dropped; otherwise its whole data map is
                        // wrapped under "response".
                        if (listener == null) return;
                        HashMap<String, Object> back = new HashMap<>();
                        back.put("response", data);
                        listener.onBack(back, context);
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        // A credit event the server declines (e.g. already counted today) is no error to the user.
                    }
                });
    }
}
