/*
 * Draws a topic string as blue text so it can be embedded in text through an ImageSpan. The width
 * reported is the measured text width with the default paint size, and the height reported is 0;
 * the text baseline sits at the canvas origin.
 */
package com.synero.module.shaibar.widget;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class TopicDrawable extends Drawable {

    private String topic;
    private Paint paint;

    public TopicDrawable(String topic){
        this.topic = topic;
        paint = new Paint();

        paint.setColor(Color.BLUE);
    }

    @Override
    public void draw(Canvas canvas) {
            canvas.drawText(topic,0,0,paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        // A raw 0 rather than a named PixelFormat constant is returned, hence the lint
        // suppression.
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) paint.measureText(topic);
    }

    @Override
    public int getIntrinsicHeight() {
        return 0;
    }
}
