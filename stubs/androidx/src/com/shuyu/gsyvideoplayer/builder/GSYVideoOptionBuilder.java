/*
 * Only the url, tag, position, cover and callback reach the player in build. The touch, cache,
 * rotation, lock, full-screen and wifi setters drop their argument, whereas GSYVideoPlayer's
 * builder stores each one.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's option builder (com.shuyu.gsyvideoplayer, not served): url, cover, list tag and
 * position and the callback reach the player; the options about touch, rotation, full screen and wifi only
 * concern a real screen and are accepted as they are.
 */
public class GSYVideoOptionBuilder {
    private String url;
    private String playTag = "";
    private int playPosition = -22;
    private View thumb;
    private GSYSampleCallBack callBack;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String tag) {
        playTag = tag;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int position) {
        playPosition = position;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        thumb = view;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean on) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean on) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean on) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean on) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean on) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean on) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean on) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean on) {
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        if (player == null) return;
        player.setUp(url, playTag, playPosition, callBack);
        if (thumb != null) player.setThumbImageView(thumb);
    }
}
