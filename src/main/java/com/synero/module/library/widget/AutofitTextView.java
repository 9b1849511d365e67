/*
 * Keeps one-line text within the view's width by shrinking its size. On each text or size change,
 * refit measures the text with a copy of the paint. It starts from the size the view was created
 * with and steps down one pixel at a time until the text fits or 8sp is reached.
 */
package com.synero.module.library.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text (down to 8sp) until it fits the width.
 */
public class AutofitTextView extends TextView {

    /**
     * The size from the layout attributes, taken before any shrinking; each refit starts from it,
     * so shorter text can grow back.
     */
    private float maxTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // getWidth is 0 before layout, and refit then leaves the size alone until onSizeChanged
        // gives a width.
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit(w);
    }

    private void refit(int width) {
        // The TextView constructor can set text before this field is assigned, and the field is
        // still 0 then.
        if (maxTextSize == 0) {
            return;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        // A copy is measured so the loop does not resize the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        String text = getText().toString();
        // Text that does not fit even at the minimum stops at the first size at or below 8sp,
        // which can be up to one pixel less.
        while (size > min && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
