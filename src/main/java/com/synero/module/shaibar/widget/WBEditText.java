/*
 * EditText that can insert a topic tag: insertTopic puts "#name#" at the cursor or over the
 * selection and covers the whole tag with one image span drawing the name, so the tag moves and
 * deletes as a single unit.
 */
package com.synero.module.shaibar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class WBEditText extends EditText {

    public WBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBEditText(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void insertTopic(String name) {
        // Example: name "abc" gives "#abc#", length 5, and the span covers offsets 0 to 5, that is
        // name.length() + 2 for the two hash marks.
        SpannableString spString = new SpannableString("#"+name+ "#");
        TopicDrawable topicDrawable = new TopicDrawable(name);
        // The bounds take the drawable's measured width and zero height, which determines the room
        // the span reserves in the line.
        topicDrawable.setBounds(0, 0, topicDrawable.getIntrinsicWidth(), topicDrawable.getIntrinsicHeight());
        System.out.println(topicDrawable.getIntrinsicHeight() + " " + topicDrawable.getIntrinsicWidth());
        ImageSpan imageSpan = new ImageSpan(topicDrawable, ImageSpan.ALIGN_BASELINE);
        spString.setSpan(imageSpan, 0, name.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // min and max make a backward selection, where the end is before the start, work the same
        // as a forward one.
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start == end) {
            getText().insert(start, spString);
        } else {
            getText().replace(start, end, spString);
        }
        // Puts the cursor after the tag: inserting "#abc#" at offset 3 moves it to 8.
        setSelection(start + spString.length());
    }
}
