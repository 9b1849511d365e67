package com.github.nukc.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for StateView (com.github.nukc.stateview, not served): a bar that says "加载中…" while loading, offers
 * "加载失败，点击重试" after an error (a tap calls the retry listener), and is gone once the content shows.
 */
public class StateView extends FrameLayout {
    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private final TextView text;
    private OnRetryClickListener retryListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setOnClickListener(v -> {
            if (retryListener != null && text.isClickable()) retryListener.onRetryClick();
        });
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryListener = listener;
    }

    /**
     * Returns nothing here; StateView's showLoading and showRetry return the view they show.
     */
    public void showLoading() {
        show("加载中…", false);
    }

    public void showRetry() {
        show("加载失败，点击重试", true);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    private void show(String message, boolean retry) {
        text.setText(message);
        text.setClickable(retry);
        setVisibility(VISIBLE);
    }
}
