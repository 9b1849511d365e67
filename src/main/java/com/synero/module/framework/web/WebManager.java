/*
 * Dispatcher listener that opens a dispatched "url" either through the system's ACTION_VIEW
 * handler or in the app's WebActivity, chosen by the "palau_lk" value.
 */
package com.synero.module.framework.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.synero.module.framework.dispatcher.Dispatcher;

import java.util.HashMap;

public enum WebManager implements Dispatcher.OnDispatchListener{
    /**
     * The single enum constant makes this listener a process-wide singleton.
     */
    INSTANCE;

    private final String TAG = WebManager.class.getSimpleName();

    @Override
    public void onDispatch(HashMap<String, String> kvMap, Context context, Dispatcher.OnBackListener backListener) {
        if (context == null)
            return;

        // Without a "url" entry nothing is started, and the back listener is unused in both
        // branches.
        if (kvMap != null && kvMap.get("url") != null) {
            String linkType = kvMap.get("palau_lk");
            String url = kvMap.get("url");
            // Only the exact value "system" picks ACTION_VIEW; a missing or other value, such as
            // "web", opens WebActivity instead.
            if (linkType != null && linkType.equals("system")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            } else {
                Intent wwaIntent = new Intent(context, WebActivity.class);
                wwaIntent.putExtra("url", url);
                context.startActivity(wwaIntent);
            }
        }

    }
}
