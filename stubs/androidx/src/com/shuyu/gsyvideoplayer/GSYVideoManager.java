package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's manager (com.shuyu.gsyvideoplayer, not served): keeps the one player that plays,
 * with its list tag and position; starting another player or releasing all stops it. No media is decoded.
 */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current;
    private boolean paused;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Makes the player the one that plays, stopping the one before. */
    public void play(StandardGSYVideoPlayer player) {
        if (current != null && current != player) current.reset();
        current = player;
        paused = false;
    }

    public boolean isPlaying() {
        return current != null && !paused;
    }

    public int getPlayPosition() {
        return current == null ? -22 : current.getPlayPosition();
    }

    public String getPlayTag() {
        return current == null ? "" : current.getPlayTag();
    }

    public void setNeedMute(boolean mute) {
        needMute = mute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) INSTANCE.current.reset();
        INSTANCE.current = null;
    }

    public static void onPause() {
        INSTANCE.paused = true;
    }

    /**
     * The seek flag is ignored here; the library passes it on to the current player when it
     * resumes.
     */
    public static void onResume(boolean seek) {
        INSTANCE.paused = false;
    }

    /** No player goes full screen in this stand-in. */
    public static boolean isFullState(Activity activity) {
        return false;
    }

    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
