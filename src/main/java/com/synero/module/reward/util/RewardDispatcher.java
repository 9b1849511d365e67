/*
 * Handles reward dispatch requests: for act "index" it opens the gift popup with the request's
 * parameters and registers the caller's back listener to receive the outcome.
 */
package com.synero.module.reward.util;

import android.content.Context;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;

import java.util.HashMap;

/**
 * @description:
 * native://reward/?act=index
 */

public enum RewardDispatcher implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private static final String TAG = "RewardDispatcher";

    @Override
    public void onDispatch(HashMap<String, String> params, Context mContext, Dispatcher.OnBackListener mBacklistener) {
        // Requests without params or an "act" key are ignored.
        if (params == null || !params.containsKey("act")) return;
        String act = null;
        Context context = PalauApplication.getContext();
        act = params.get("act");
        // A context given by the caller replaces the application context.
        if (mContext != null) {
            context = mContext;
        }
        // The match ignores case, so "INDEX" also opens the popup.
        if (act != null && act.equalsIgnoreCase("index")) {
            String aid = params.get("appId");
            // The title is passed on still URL-encoded; showPop decodes it.
            String tit = params.get("title");
            String user = params.get("user");
            String obid = params.get("id");

            RewardUtil.getInstance().showPop(context, aid, tit, user, obid);
            RewardUtil.getInstance().setCallback(mBacklistener);

        }
    }

}
