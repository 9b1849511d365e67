package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK (its push channel is a service that cannot be had here): a
 * registration gets this install's device token (made once and kept), and onAppStart counts the
 * app's starts. No messages arrive.
 */
public class PushAgent {
    private static int appStarts;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /**
     * Answers at once and never fails, while the Umeng SDK answers later.
     */
    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void onAppStart() {
        appStarts++;
    }

    public static int getAppStarts() {
        return appStarts;
    }
}
