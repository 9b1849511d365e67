/*
 * Routes a dispatcher request whose act is view (case-insensitive) to ImageviewerActivity, turning
 * the string map into the extras that activity reads; maps without act, or with any other act, are
 * ignored.
 */
package com.synero.module.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;

import java.util.HashMap;

/**
 * 模块跳转
 */
public enum ImageviewerDispatch implements Dispatcher.OnDispatchListener {
    INSTANCE;

    private static final String TAG = "ImageviewerDispatch";
    @Override
    public void onDispatch(HashMap<String, String> map, Context context, Dispatcher.OnBackListener onBackListener) {
        if (map == null || !map.containsKey("act")) {
            return;
        }
        String act = map.get("act");
        // Without a caller context the application context is used; starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK, which is added before starting it.
        context = null == context ? PalauApplication.getContext() : context;
        if (act != null) {
            if (act.equalsIgnoreCase("view")) {
        		Intent intent = new Intent(context, ImageviewerActivity.class);
        		String title = map.get("title");
        		intent.putExtra("title", (title == null) ? "" : title);
        		String url_str = "";
        		url_str = url_str + map.get("url");
        		// The url value is a comma-separated list, e.g. a.jpg,b.jpg becomes a two-element
        		// array, one viewer page per element.
        		intent.putExtra("url", url_str.split(","));
        		int index = 0;
        		try {
        			// A missing or non-numeric index makes parseInt throw; the exception is
        			// caught, and the viewer opens at page 0.
        			index= Integer.parseInt(map.get("index"));
        		}
        		catch(Exception e) {
        			e.printStackTrace();
        		}
        		intent.putExtra("index", index);
        		if (!(context instanceof Activity)) {
        			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		}
        		context.startActivity(intent);
            }
        }
    }

}
