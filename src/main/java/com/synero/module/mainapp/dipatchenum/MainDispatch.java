/*
 * Handles dispatched requests by their "act" parameter, matching without regard to case: "index"
 * opens the main tab screen with a tab chosen from "channel", and "tips" opens the tips screen.
 * Only the "index" path reports back: when a callback is given, it receives a map with "response"
 * set to "1". A null map, a missing "act" or any other value starts nothing.
 */
package com.synero.module.mainapp.dipatchenum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.mainapp.mainPage.HomePageTipsActivity;
import com.synero.module.mainapp.mainPage.MainTabActivity;

import java.util.HashMap;

public enum  MainDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private final static String TAG = "MainDispatch";

    @Override
    public void onDispatch(HashMap<String, String> map, Context context, Dispatcher.OnBackListener callBack) {
        if (map == null || !map.containsKey("act")) {
            return;
        }
        String act = map.get("act");
        if (context == null) {
            context = PalauApplication.getContext();
        }
        if (act != null && act.equalsIgnoreCase("index")) {
            Intent intent = new Intent(context, MainTabActivity.class);
            // The tab index defaults to 0, so "2" gives 2, while a non-integer such as "abc"
            // prints a stack trace and leaves 0.
            int select = 0;
            if(map.get("channel") != null) {
                try {
                    select = Integer.parseInt(map.get("channel"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("select", select);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The report is made right after the launch call, and the second argument to the
            // callback is passed as null.
            if (callBack != null) {
                HashMap<String, Object> retMap = new HashMap<>();
                retMap.put("response", "1");
                callBack.onBack(retMap, null);
            }
        } else if (act != null && act.equalsIgnoreCase("tips") ) {
            Intent intent = new Intent(context, HomePageTipsActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (act != null && act.equalsIgnoreCase("test") ) {
        }
    }
}
