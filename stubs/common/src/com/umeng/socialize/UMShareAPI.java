package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

/**
 * Stand-in for the Umeng share SDK's sign-in part: the device's QQ, WeChat or Weibo account authorizes at once
 * (the user agrees), answering that platform's made-up account (uid, name, accessToken, iconurl); revoking a
 * local authorization completes.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        java.util.Map<String, String> account = new java.util.HashMap<>();
        account.put("uid", platform.name().toLowerCase() + "-openid-0001");
        account.put("name", platform.name().toLowerCase() + "用户");
        account.put("accessToken", platform.name().toLowerCase() + "-token-" + Long.toHexString(System.nanoTime()));
        account.put("iconurl", "");
        listener.onComplete(platform, 2, account);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 1, new java.util.HashMap<String, String>());
    }

    /**
     * Empty here, since every answer has already come; the library delivers platform results
     * through this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
