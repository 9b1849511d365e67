package com.synero.module.framework.videoplayer;

import java.util.Map;

/**
 * A web screen that plays the videos its page asks for, over the page.
 */
public interface VideoPlayerInterface {

    /**
     * Plays url over the page, covering the whole screen when isFullScreen is true.
     */
    void playVideo(String url, Map<String, Object> params, boolean isFullScreen);

    void closeVideo();

    void stateBarHide(boolean isHide);
}
