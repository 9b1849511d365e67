package com.synero.module.mastershow.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * JiaoZi player: the live stream player of a room: no seek bar or times, a live stream has no length.
 */
public class JZVideoSimple extends JZVideoPlayerStandard {

    public JZVideoSimple(Context context) {
        super(context);
    }

    public JZVideoSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // Hidden after super.init so the views exist; INVISIBLE rather than GONE keeps the control
        // bar's layout unchanged.
        super.init(context);
        progressBar.setVisibility(INVISIBLE);
        currentTimeTextView.setVisibility(INVISIBLE);
        totalTimeTextView.setVisibility(INVISIBLE);
    }
}
