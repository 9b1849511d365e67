/*
 * Routes a dispatched request by its "act" parameter to one of two screens, matching without
 * regard to case: "index" opens the main tab screen and "intro" opens the help screen. As a
 * single-constant enum it acts as one shared listener. A null map, a missing "act" key or any
 * other value starts nothing.
 */
package com.synero.module.mainapp.dipatchenum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.mainapp.mainPage.MainTabActivity;
import com.synero.module.mainapp.mainPage.SettingHelpActivity;

import java.util.HashMap;

public enum LaunchDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private final static String TAG = "LaunchDispatch";

    @Override
    public void onDispatch(HashMap<String, String> map, Context context, Dispatcher.OnBackListener listener) {
        if (map == null || !map.containsKey("act")) {
            return;
        }
        String act = map.get("act");
        // Without a caller context the application context is used instead; it is not an Activity,
        // so the launches below add the new-task flag.
        if (context == null) {
            context = PalauApplication.getContext();
        }
        if (act != null && act.equalsIgnoreCase("index")) {
            Intent intent = new Intent(context, MainTabActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // while an Activity context launches into its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (act != null && act.equalsIgnoreCase("intro")) {
            Intent intent = new Intent(context, SettingHelpActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
