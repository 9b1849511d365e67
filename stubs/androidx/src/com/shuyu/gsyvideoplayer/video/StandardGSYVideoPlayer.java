/*
 * Starting only registers this view with GSYVideoManager and relabels the start button. Unlike
 * GSYVideoPlayer, no media is loaded, decoded or drawn.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Stand-in for GSYVideoPlayer's standard player view (com.shuyu.gsyvideoplayer, not served; decoding video is a
 * renderer's work): the cover, a title, back and full-screen buttons and a start button. Starting makes it the
 * manager's playing player ("播放中"); it decodes nothing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout thumbLayout;
    private final TextView title;
    private final TextView start;
    private final ImageView back;
    private final ImageView fullscreen;
    private String url;
    private String playTag = "";
    private int playPosition = -22;
    private GSYSampleCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbLayout = new FrameLayout(context);
        addView(thumbLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        back = new ImageView(context);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreen = new ImageView(context);
        addView(fullscreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        start = new TextView(context);
        start.setTextColor(Color.WHITE);
        start.setBackgroundColor(0x88000000);
        start.setPadding(24, 12, 24, 12);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        start.setOnClickListener(v -> startPlayLogic());
        reset();
    }

    public void setUp(String url, String playTag, int playPosition, GSYSampleCallBack callBack) {
        this.url = url;
        this.playTag = playTag;
        this.playPosition = playPosition;
        this.callBack = callBack;
    }

    public void setThumbImageView(View view) {
        thumbLayout.removeAllViews();
        thumbLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getPlayTag() {
        return playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public ImageView getBackButton() {
        return back;
    }

    public ImageView getFullscreenButton() {
        return fullscreen;
    }

    public TextView getTitleTextView() {
        return title;
    }

    /**
     * This always returns this view. The real player returns its full-screen copy while one is
     * showing.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().play(this);
        start.setText("播放中");
        // onPrepared fires immediately, although nothing has loaded. The real player calls it only
        // after the media source is prepared.
        if (callBack != null) callBack.onPrepared(url, title.getText().toString());
    }

    public void onVideoPause() {
        GSYVideoManager.onPause();
    }

    public void onVideoResume() {
        GSYVideoManager.onResume(true);
    }

    public void release() {
        if (GSYVideoManager.instance().isPlaying() && GSYVideoManager.instance().getPlayTag().equals(playTag)
                && GSYVideoManager.instance().getPlayPosition() == playPosition) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /** Back to the cover with its start button. */
    public void reset() {
        start.setText("▶ 播放");
    }
}
