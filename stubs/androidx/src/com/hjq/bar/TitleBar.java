/*
 * Attributes given in layout XML, such as a title, are ignored here, whereas TitleBar reads them,
 * so the title and icons must be set in code.
 */
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for TitleBar (com.hjq.bar, not served): a back button on the left, the title in the middle and an
 * optional icon on the right, each reporting its taps to the OnTitleBarListener.
 */
public class TitleBar extends FrameLayout {
    private final TextView left;
    private final TextView title;
    private final ImageView right;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        left = new TextView(context);
        left.setText("返回");
        left.setGravity(Gravity.CENTER);
        left.setPadding(height / 3, 0, height / 3, 0);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        right = new ImageView(context);
        right.setVisibility(GONE);
        addView(right, new LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
        left.setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick(this);
        });
        title.setOnClickListener(v -> {
            if (listener != null) listener.onTitleClick(this);
        });
        right.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick(this);
        });
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setRightIcon(int id) {
        right.setImageResource(id);
        right.setVisibility(VISIBLE);
    }

    public void setOnTitleBarListener(OnTitleBarListener l) {
        listener = l;
    }

    public OnTitleBarListener getOnTitleBarListener() {
        return listener;
    }
}
