package com.synero.module.ad.bean;

/**
 * Whether videos may be preceded by ads; the app sets it at start.
 */
public class VideoAdSetting {

    /**
     * Static and false until the app sets it, so every reader sees the same value.
     */
    public static boolean needVideoAd = false;
}
