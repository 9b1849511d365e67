/*
 * Builds a horizontal, centred row of dot images and marks one of them as current. init must run
 * first: it stores the two drawable ids and rebuilds the dots, and showIndex then repaints every
 * child from those stored ids.
 */
package com.synero.module.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots: the dot of the page shown uses the selected image, the others the normal one.
 */
public class GroupLocation extends LinearLayout {

    private int selectedRes;
    private int normalRes;

    public GroupLocation(Context context) {
        this(context, null);
    }

    public GroupLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void init(int count, int selectedRes, int normalRes) {
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
        removeAllViews();
        // Three density-independent pixels in real pixels, e.g. 6 px at density 2.0; each dot gets
        // this on both sides, so neighbouring dots sit 6 dp apart.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dot.setImageResource(normalRes);
            addView(dot, lp);
        }
    }

    /**
     * An index outside 0..count-1, such as -1, leaves every dot showing the normal image.
     */
    public void showIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? selectedRes : normalRes);
        }
    }
}
