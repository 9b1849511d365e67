package com.synero.module.mastershow.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * JiaoZi player: the replay player of a landscape room.
 */
public class JZVideoReviewLand extends JZVideoPlayerStandard {

    /**
     * Adds nothing to the standard player; its own type for landscape replays.
     */
    public JZVideoReviewLand(Context context) {
        super(context);
    }

    public JZVideoReviewLand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
