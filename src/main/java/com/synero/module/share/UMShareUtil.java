/*
 * Keeps one shared instance that remembers the last page to share, the activity it was asked from
 * and a result listener. share() builds the page, then either shares at once when the platform
 * name matches or opens the share board at the bottom of the screen. performShare() is public and
 * static and reads the stored page, so it can be called later with a chosen platform. Each result
 * goes to the listener as a map holding the code and the platform name.
 */
package com.synero.module.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.app.ActivityTaskManager;
import com.synero.module.share.widget.CustomShareBoard;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

/**
 * Shares a web page through the share SDK: platform "wxsession", "wxtimeline", "sina" or "qq" goes
 * straight there, "all" (or none) lets the user pick on the share board. The callback hears
 * "code" "200" when the share went out, "-1" when it failed or was cancelled.
 */
public class UMShareUtil {

    private static UMShareUtil instance;

    private Dispatcher.OnBackListener callback;
    private Activity activity;
    private UMWeb web;

    public static synchronized UMShareUtil getInstance() {
        if (instance == null) {
            instance = new UMShareUtil();
        }
        return instance;
    }

    public void setCallback(Dispatcher.OnBackListener callback) {
        this.callback = callback;
    }

    public void share(Context context, String platform, String title, String url, String content, String img) {
        // A Context that is not an Activity falls back to the current activity; if that is also
        // null, the board is not shown.
        activity = context instanceof Activity ? (Activity) context : ActivityTaskManager.getInstance().getCurrentActivity();
        web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        if (!TextUtils.isEmpty(img)) {
            web.setThumb(new UMImage(context, img));
        }
        // Matching ignores case, so "QQ" and "qq" both pick QQ; "all", null or any other name
        // gives null and opens the board instead.
        SHARE_MEDIA media = media(platform);
        if (media != null) {
            performShare(media);
        } else if (activity != null) {
            CustomShareBoard board = new CustomShareBoard(activity);
            board.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            board.backgroundAlpha(0.7f);
        }
    }

    private static SHARE_MEDIA media(String platform) {
        if ("wxsession".equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.WEIXIN;
        } else if ("wxtimeline".equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("sina".equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.SINA;
        } else if ("qq".equalsIgnoreCase(platform)) {
            return SHARE_MEDIA.QQ;
        }
        return null;
    }

    /**
     * Shares the page of the last share() to the platform.
     */
    public static void performShare(SHARE_MEDIA media) {
        final UMShareUtil util = getInstance();
        // Nothing happens before the first share() call, since no page is stored yet.
        if (util.web == null) {
            return;
        }
        new ShareAction(util.activity).withMedia(util.web).setPlatform(media).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // onStart is ignored; success sends "200", while errors and cancels both send
                // "-1", so the listener cannot tell those two apart.
                util.answer("200", platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                util.answer("-1", platform);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                util.answer("-1", platform);
            }
        }).share();
    }

    /**
     * Without a listener the result is dropped; the map carries the platform's enum name, for
     * example "WEIXIN" for wxsession.
     */
    private void answer(String code, SHARE_MEDIA platform) {
        if (callback != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("platform", platform.name());
            callback.onBack(params, activity);
        }
    }
}
