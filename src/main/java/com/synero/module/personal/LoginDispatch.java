/*
 * The act is compared without regard to case. Null params or an unknown act lead to nothing being
 * done.
 */
package com.synero.module.personal;

import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.app.Constant;
import com.synero.module.personal.activity.LoginActivity;

import java.util.HashMap;

/**
 * native://login: act=index opens LoginActivity, which answers the listener with response "1"
 * (signed in) or "0"; act=logout signs the user out and answers "1".
 */
public enum LoginDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener listener) {
        String act = params == null ? null : params.get("act");
        // Without a caller context the application context is used, which is why the login screen
        // is started with FLAG_ACTIVITY_NEW_TASK.
        if (context == null)
            context = PalauApplication.getContext();
        if ("index".equalsIgnoreCase(act)) {
            Intent intent = new Intent(context, LoginActivity.class);
            // The listener is stored with the dispatcher and only its id travels in the intent, so
            // LoginActivity can look the listener up when it answers later.
            intent.putExtra("callBackId", Dispatcher.registerCallBack(listener));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("logout".equalsIgnoreCase(act)) {
            Constant.loginType = -1;
            UserUtils.INSTANCE.clearInfo();
            if (listener != null) {
                HashMap<String, Object> back = new HashMap<>();
                // The answer is "1" whether or not a user was signed in before.
                back.put("response", "1");
                listener.onBack(back, context);
            }
        }
    }
}
