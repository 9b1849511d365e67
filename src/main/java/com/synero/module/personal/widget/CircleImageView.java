/*
 * Clips every drawing pass to a circle before the image is drawn, so only the part of the picture
 * inside that circle appears.
 */
package com.synero.module.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its picture cut to the largest circle that fits (avatars).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path circle = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // The circle is rebuilt on each draw from the current size, so it follows resizes. The
        // radius is half the shorter side: for 200×100 the centre is (100, 50) and the radius is
        // 50.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip must come before super.onDraw, or the picture would be drawn uncut.
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
