/*
 * Routes dispatcher requests to the master show screens, keyed by the "act" argument. "index"
 * either hands a new list fragment back through the back listener (when "fragment" is "1") or
 * registers one under a unique tag and opens a generic fragment host activity. "show" opens the
 * live or the replay activity depending on "state". A null context falls back to the application
 * context, and starting activities from a non-activity context needs the new-task flag each intent
 * here sets.
 */
package com.synero.module.mastershow;

import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.BaseFragmentLoadActivity;
import com.synero.module.library.util.LoadFragmentUtil;
import com.synero.module.mastershow.activity.MasterShowLiveActivity;
import com.synero.module.mastershow.activity.MasterShowReviewActivity;
import com.synero.module.mastershow.fragment.MasterMainListFragment;

import java.util.HashMap;

/**
 * Single-constant enum, so INSTANCE is the one listener shared by every caller.
 */
public enum MasterShowDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private static final String TAG = "MasterShowDispatch";

    @Override
    public void onDispatch(HashMap<String, String> args, Context context, Dispatcher.OnBackListener onBackListener) {
        // Missing arguments or no "act" key end the call silently with nothing started.
        if (args == null
                || !args.containsKey("act")) {
            return;
        }

        String act = args.get("act");
        if (context == null)
            context = PalauApplication.getContext();
        if (act != null && act.equalsIgnoreCase("index")) {
            // Fragment mode builds the list with newInstance(false) and returns it under
            // "response" instead of launching anything; without a back listener nothing happens at
            // all.
            if ("1".equals(args.get("fragment"))) {
                if (onBackListener != null) {
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    MasterMainListFragment fragment = MasterMainListFragment.newInstance(false);
                    if (fragment != null) {
                        result.put("response", fragment);
                    }
                    onBackListener.onBack(result, null);
                }
            } else {
                // The tag joins TAG, the act and the current millis, e.g.
                // "MasterShowDispatchindex" followed by the timestamp, so repeated launches get
                // distinct keys; the same tag goes into the "fragmentTAG" extra.
                String fragmentTAG = TAG + act + System.currentTimeMillis();
                // The fragment must be registered before the activity starts, or the tag in the
                // extra would point at nothing.
                LoadFragmentUtil.getInstance().addFragmentByTag(fragmentTAG, MasterMainListFragment.newInstance(true));
                Intent intent = new Intent(context, BaseFragmentLoadActivity.class);
                intent.putExtra("fragmentTAG", fragmentTAG);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (act != null && act.equalsIgnoreCase("show")) {
            String status = args.get("state");
            // "1" opens the live screen and "2" the replay screen; any other state does nothing.
            // Both forward "roomID" as "roomId", "state" as "status" and "auto_play" as
            // "playsetting".
            if ("1".equals(status)) {
                Intent intent = new Intent(context, MasterShowLiveActivity.class);
                intent.putExtra("roomId", args.get("roomID"));
                intent.putExtra("status", args.get("state"));
                intent.putExtra("direction", args.get("direction"));
                intent.putExtra("playsetting", args.get("auto_play"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("2".equals(status)) {
                Intent intent = new Intent(context, MasterShowReviewActivity.class);
                intent.putExtra("roomId", args.get("roomID"));
                intent.putExtra("status", args.get("state"));
                intent.putExtra("direction", args.get("direction"));
                intent.putExtra("playsetting", args.get("auto_play"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
