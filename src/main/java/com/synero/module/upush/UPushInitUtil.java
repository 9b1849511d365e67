package com.synero.module.upush;

import android.content.Context;

import com.synero.module.framework.utils.PreferenceUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Registers the device with the push service at start; the device token it gets is kept in pref
 * "X-Getui-Guid", which the request layers send as the push client id.
 */
public class UPushInitUtil {

    /**
     * Tokens already stored stay under this key, so changing it loses them until the next
     * registration succeeds.
     */
    public static final String PREF_PUSH_TOKEN = "X-Getui-Guid";

    public static void init(final Context context) {
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Stored only on success; a failed registration leaves any earlier token in place.
                PreferenceUtil.putString(context, PREF_PUSH_TOKEN, deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                android.util.Log.w("UPushInitUtil", "push registration failed: " + code + " " + message);
            }
        });
    }
}
