package com.synero.module.ad.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Told when the player is ready for the video ("code" "200").
 */
public interface JZVideoBackListener {

    /**
     * Called with the player's values in params and the context it runs in.
     */
    void callback(HashMap<String, Object> params, Context context);
}
