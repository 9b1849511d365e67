package com.synero.module.upush;

import android.content.Context;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * native://upush: act=index, sent by every screen as it opens, tells the push service that the app
 * is in use (needed for its delivery and open statistics).
 */
public enum UPushDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, Dispatcher.OnBackListener listener) {
        // Null params or any act other than index (case ignored) are dropped silently; the back
        // listener is never called.
        if (params == null || !"index".equalsIgnoreCase(params.get("act"))) {
            return;
        }
        // Without a context the application's is used, so the start is still reported.
        PushAgent.getInstance(context != null ? context : PalauApplication.getContext()).onAppStart();
    }
}
