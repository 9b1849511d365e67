/*
 * Wraps JZVideoPlayerStandard setup in one lazily created shared instance: setUp with the address,
 * screen type and title, an optional cover image, then an immediate callback. The instance keeps
 * no state of its own.
 */
package com.synero.module.ad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.synero.module.library.util.ImageUtil;

import java.util.HashMap;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * Prepares a player for a video: its address, screen type (0 normal, 1 in a list), title and
 * cover picture; the listener, when given, hears "200" once the player may start.
 */
public class JZVideoAdUtils {

    private static JZVideoAdUtils instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized JZVideoAdUtils getInstance() {
        if (instance == null) {
            instance = new JZVideoAdUtils();
        }
        return instance;
    }

    public void setJzVideoPlayerStandard(Context context, JZVideoPlayerStandard player, String url, int screen,
                                         String title, String coverUrl) {
        setJzVideoPlayerStandard(context, player, url, screen, title, coverUrl, null);
    }

    public void setJzVideoPlayerStandard(Context context, JZVideoPlayerStandard player, String url, int screen,
                                         String title, String coverUrl, JZVideoBackListener listener) {
        // A null title is passed as "", so the player always receives a string.
        player.setUp(url, screen, title == null ? "" : title);
        // The cover is loaded only when an address is given and the player has a thumbnail view.
        if (!TextUtils.isEmpty(coverUrl) && player.thumbImageView != null) {
            ImageUtil.getInstance().displayImage(context, player.thumbImageView, coverUrl);
        }
        // The "200" callback is sent right after setUp, on the caller's thread, not when playback
        // begins.
        if (listener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", "200");
            listener.callback(params, context);
        }
    }
}
