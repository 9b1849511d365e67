/*
 * Routes a dispatcher request to the payment screen. onDispatch acts only when "act" equals
 * "index" in any letter case; for any other input it returns without calling the listener. It
 * needs a non-empty "no" pay number. It registers the listener with Dispatcher under an id that is
 * passed to PayActivity. It then opens that screen for a result from the current foreground
 * activity, or starts it plainly from the given context.
 */
package com.synero.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.app.ActivityTaskManager;
import com.synero.module.pay.views.PayActivity;

import java.util.HashMap;

/**
 * An enum with one constant, so INSTANCE is the single shared listener object.
 */
public enum PayDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private static final String TAG= "PayDispatch";

    @Override
    public void onDispatch(HashMap<String, String> inputParams, Context context, Dispatcher.OnBackListener listener) {
        if(inputParams != null){
            if(inputParams.containsKey("act")) {
                String module = inputParams.get("act");
                if (module != null) {
                    if (module.equalsIgnoreCase("index")) {
                        if (context == null) {
                            // A null context falls back to the application context so the screen
                            // can still be launched.
                            context = PalauApplication.getContext();
                        }
                        // A missing or explicitly empty "no" is caught by the check below.
                        String sn = inputParams.get("no");
                        if (sn == null || sn.equals("")) {
                            // no pay number: report back with response "3"
                            if(listener != null){
                                HashMap<String,Object> callBakcParams = new HashMap<String,Object>();
                                callBakcParams.put("response","3");
                                listener.onBack(callBakcParams,null);
                            }
                            return;
                        }

                        Intent jumpIntent =  new Intent(context, PayActivity.class);

                        if(listener != null){
                            // The Intent carries only this id; the listener object itself stays
                            // registered in Dispatcher.
                            String callBackId = Dispatcher.registerCallBack(listener);
                            jumpIntent.putExtra("callBackId",callBackId);
                        }

                        jumpIntent.putExtra("pay_sn",sn);

                        Activity activity = ActivityTaskManager.getInstance().getCurrentActivity();

                        // With no live current activity there is no activity to receive a result,
                        // so the screen is started plainly from the context.
                        if(activity == null || activity.isFinishing()) {
                            if (!(context instanceof Activity)) {
                                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                // started from a non-Activity context, such as the application
                                // context.
                                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(jumpIntent);
                        }else{
                            int requestCode = 0;

                            try {
                                // A missing or non-numeric "requestCode" makes parseInt throw
                                // NumberFormatException, which leaves the code at 0; for example
                                // "12" gives 12 and "abc" gives 0.
                                requestCode = Integer.parseInt(inputParams.get("requestCode"));
                            }catch (NumberFormatException e){

                            }

                            activity.startActivityForResult(jumpIntent,requestCode);
                        }
                    }
                }
            }
        }
    }
}
