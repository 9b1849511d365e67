/*
 * Routes dispatcher requests to the weather module. A request opens WeatherActivity only when its
 * params have an "act" value equal to "index", ignoring case; other requests do nothing, and the
 * back listener is never called.
 */
package com.synero.module.weather;

import android.content.Context;
import android.content.Intent;

import com.synero.module.framework.dispatcher.Dispatcher;

import java.util.HashMap;

public enum WeatherDispatch implements Dispatcher.OnDispatchListener {
    /**
     * The single enum constant is the one listener instance.
     */
    INSTANCE;

    private static final String TAG = WeatherDispatch.class.getSimpleName();

    /**
     * @param params            路由参数，act=index 时打开天气页
     * @param context           当前的context
     * @param onDispatchCallBak 跳转回调
     */
    @Override
    public void onDispatch(HashMap<String, String> params, final Context context,
                           final Dispatcher.OnBackListener onDispatchCallBak) {
        if (params != null && params.containsKey("act")) {
            String actKey = params.get("act");
            if (actKey != null && actKey.equalsIgnoreCase("index")) {
                context.startActivity(new Intent(context, WeatherActivity.class));
            }
        }
    }
}
