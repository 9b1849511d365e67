package com.synero.module.mastershow.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * JiaoZi player: the replay player of a portrait room.
 */
public class JZVideoReview extends JZVideoPlayerStandard {

    /**
     * Adds nothing to the standard player; its own type for portrait replays.
     */
    public JZVideoReview(Context context) {
        super(context);
    }

    public JZVideoReview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
