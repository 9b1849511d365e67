/*
 * Handles dispatcher requests whose "act" is "share", in any case, by passing the request's
 * platform, title, content, link and image to UMShareUtil. Other acts and a missing parameter map
 * are ignored, and a null context falls back to the application context.
 */
package com.synero.module.share;

import android.content.Context;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;

import java.util.HashMap;

/**
 * A single-value enum, so the dispatcher always reaches the same instance.
 */
public enum ShareDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;
    private static final String TAG = "ShareDispatch";

    @Override
    public void onDispatch(HashMap<String, String> params, Context context, final Dispatcher.OnBackListener onBackListener) {
        if (params == null || !params.containsKey("act")) {
            return;
        }
        Context ctxt = context;
        if (ctxt == null) {
            ctxt = PalauApplication.getContext();
        }
        String act = params.get("act");
        if (act != null && act.equalsIgnoreCase("share")) {
            String platform = params.get("platform");
            String title = params.get("title");
            String content = params.get("ct");
            String targeturl = params.get("url");
            String thumb = params.get("img");
            // The callback is set before share so the result of this share reaches this request's
            // listener; it is held on the shared UMShareUtil instance, so a later request replaces
            // it.
            UMShareUtil.getInstance().setCallback(onBackListener);
            // Argument order differs from the key reading order: the URL goes before the content
            // text.
            UMShareUtil.getInstance().share(ctxt, platform, title, targeturl, content, thumb);
        }
    }
}
