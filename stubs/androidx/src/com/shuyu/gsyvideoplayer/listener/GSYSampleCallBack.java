package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's callback (com.shuyu.gsyvideoplayer, not served): the events the program handles. */
public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
