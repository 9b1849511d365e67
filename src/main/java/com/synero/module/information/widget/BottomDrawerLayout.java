/*
 * Turns its first child into a bottom drawer that can be dragged up and down with a
 * ViewDragHelper. Each layout pass places the child from (own measured height − shownHeight) down
 * to the bottom. The drag callbacks update shownHeight, and on release they settle the drawer
 * either fully open or collapsed to 140dp, chosen by fling velocity and then by the last step's
 * direction. smoothToTop and smoothToBottom start a settle that computeScroll keeps moving frame
 * by frame. Touches are taken only while a drag is running or when they land near the bottom
 * strip.
 */
package com.synero.module.information.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.synero.module.library.util.DensityUtil;

public class BottomDrawerLayout extends RelativeLayout {

    private static String TAG = "BottomDrawerLayout";

    private ViewDragHelper dragHelper;
    private View mDragView;
    /**
     * Full height of the drag view, refreshed on every measure pass; the open position puts the
     * drawer's top at measured height minus this value.
     */
    private int dragRange;
    private int miniHeight;
    /**
     * Visible height of the drawer. It outlives a single layout pass, so onLayout puts the child
     * back where the last drag or settle left it.
     */
    private int shownHeight;
    /**
     * Last vertical step reported during a drag. On release its sign picks the direction when the
     * fling velocity is exactly zero.
     */
    private int mDy;

    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mDragView == child;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // shownHeight is derived from the new top. With a measured height of 1000 and top 580,
            // shownHeight becomes 420, so the next onLayout keeps the drawer at that spot.
            getLayoutParams().height = shownHeight = getMeasuredHeight() - top;
            mDragView.layout(0, top, getWidth(), getHeight());
            mDy = dy;
            Log.d(TAG, "onViewPositionChanged: dy = " + dy);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Clamps top between the open position and the 140dp collapsed position. Example:
            // height 1000, dragRange 600, and 140dp = 420px give a range of [400, 580]. If
            // dragRange is smaller than 140dp, the outer min wins and top stays at the collapsed
            // value.
            return Math.min(Math.max(getMeasuredHeight() - dragRange, top), getMeasuredHeight() - DensityUtil.dip2px(getContext(),140));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical moves on this child as drags.
            return dragRange;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            Log.d(TAG, "onViewReleased: xvel = " + xvel + "--- yvel = " + yvel);
            // 根据滑动速度及移动方向判断往上还是往下移动
            if (yvel > 0) {
                smoothToBottom();
            } else if (yvel < 0) {
                smoothToTop();
            } else {
                // When velocity is zero and mDy is also zero, neither settle runs and the drawer
                // stays where it was released.
                if (mDy > 0) {
                    smoothToBottom();
                } else if (mDy < 0) {
                    smoothToTop();
                }

            }
        }
    };

    public BottomDrawerLayout(Context context) {
        super(context);
        init();
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // miniHeight and the clamp in clampViewPositionVertical both use 140dp, so the collapsed
        // settle target and the lowest allowed top line up.
        miniHeight = shownHeight = DensityUtil.dip2px(getContext(),140);
        dragHelper = ViewDragHelper.create(this, callback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child becomes the drawer. onMeasure and onLayout dereference it, so the layout
        // needs a child present at inflation.
        mDragView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        dragRange = mDragView.getMeasuredHeight();
        Log.d(TAG, "onMeasure: dragRange = " + dragRange);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass keeps the drag view's shown part: collapsed at first, then as dragged.
        mDragView.layout(0, getMeasuredHeight() - shownHeight, getWidth(), getHeight());
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double  y =  event.getY();
        // 只有当触摸点在miniHeight的1.2倍以内才消耗touch事件
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING || y >= getMeasuredHeight() - miniHeight * 1.2) {
            dragHelper.processTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void smoothToTop() {
        // smoothSlideViewTo returns true when a settle has started. Posting an animation frame is
        // what makes computeScroll run and continue it.
        if (dragHelper.smoothSlideViewTo(mDragView, getPaddingLeft(), getMeasuredHeight() - dragRange)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void smoothToBottom() {
        if (dragHelper.smoothSlideViewTo(mDragView, getPaddingLeft(), getMeasuredHeight() - miniHeight)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each step moves the child and fires onViewPositionChanged, so shownHeight follows the
        // animation until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
