/*
 * Stacks a header above a child scroll view inside a vertical LinearLayout, and hides the header
 * with a negative top padding equal to its measured height. Touches go first through
 * onInterceptTouchEvent, which takes over a gesture only when the child reports it is at its top
 * and the finger has moved down past the touch slop. onTouchEvent then scrolls the whole layout by
 * half the finger's travel and switches the header between its pull and release looks at the
 * header height. A lift past that height makes setRefreshing hold the header open and calls the
 * listener; onRefreshComplete scrolls back and resets.
 */
package com.synero.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A scrolling view (made by createRefreshableView) under a header that the user pulls down to
 * refresh: pulled past the header's height and let go, the header shows "loading" and the
 * OnRefreshListener is told; onRefreshComplete hides it again. The subclasses tell "load more"
 * (OnLastItemVisibleListener) and end it with onLoadingMoreComplete.
 */
public abstract class PullToRefreshBaseView<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnFirstItemVisibleListener {
        void onFirstItemVisible();
    }

    public interface OnScrollUpDownListener {
        void onScrollUp();

        void onScrollDown();
    }

    /**
     * The three values of mState; only RELEASE_TO_REFRESH at the moment of lift starts a refresh.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    /**
     * Divides the finger's travel, so the content moves half as far as the finger: 300 px of drag
     * scrolls by 150.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    /** True from the load-more call until onLoadingMoreComplete. */
    protected boolean IS_LOADING_MORE = false;

    private final PullToRefreshHeaderView mHeaderView;
    /**
     * Measured once in the constructor; the hidden padding and the refresh threshold both use it.
     */
    private int mHeaderHeight;
    private int mState = PULL_TO_REFRESH;
    private boolean mPullToRefreshEnabled = true;
    private boolean mDisableScrollingWhileRefreshing = true;
    /**
     * True once this view, not the child, owns the current gesture; it is set in either touch
     * method and cleared on lift, cancel or onRefreshComplete.
     */
    private boolean mIsBeingDragged;
    /**
     * The down point, which is the base of the pull distance for the whole gesture.
     */
    private float mInitialY;
    /**
     * The latest Y used for the slop test; it stays at the down point until a drag starts, so dy
     * there is the total move since down.
     */
    private float mLastY;
    private final int mTouchSlop;
    private OnRefreshListener mOnRefreshListener;

    public PullToRefreshBaseView(Context context) {
        this(context, null);
    }

    public PullToRefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new PullToRefreshHeaderView(context, "松开刷新", "下拉刷新", "正在刷新...");
        // Added first, so it sits above the scrolling child in the vertical layout.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderView.reset();
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, mRefreshableView);
        // Measured with UNSPECIFIED specs because nothing has been laid out yet; its natural
        // height is what the padding and the threshold need.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // A top padding of minus the header height puts the header just above the visible area;
        // scrolling to -height later brings it fully into view.
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), getPaddingBottom());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the view is scrolled to its top, so that a pull down means refresh.
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * Subclasses may override this to wrap the child; the default gives the child all the
     * remaining space.
     */
    protected void addRefreshableView(Context context, T refreshableView) {
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return mPullToRefreshEnabled;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        mDisableScrollingWhileRefreshing = disable;
    }

    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    /**
     * Shows the header as loading, as if the user had pulled, without telling the listener.
     */
    public void setRefreshing() {
        mState = REFRESHING;
        mHeaderView.refreshing();
        // Scrolling to minus the header height shows exactly the whole header.
        scrollTo(0, -mHeaderHeight);
    }

    public void onRefreshComplete() {
        // Also clears mIsBeingDragged so the next gesture starts fresh, and the scroll to 0 hides
        // the header again.
        mState = PULL_TO_REFRESH;
        mIsBeingDragged = false;
        mHeaderView.reset();
        scrollTo(0, 0);
    }

    public void onLoadingMoreComplete() {
        IS_LOADING_MORE = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled) {
            return false;
        }
        // While refreshing with scrolling disabled, every event is taken here and onTouchEvent
        // swallows it too, so the child cannot scroll until onRefreshComplete.
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only records the down point; nothing is claimed yet, so taps and upward scrolls
                // still reach the child.
                mInitialY = mLastY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // Only a downward move larger than the slop, made from the child's top, starts a
                // pull. Example: slop 16 and the finger 20 px below the down point at the top
                // gives dy 20, so the drag begins and returning true sends the rest of the gesture
                // to onTouchEvent.
                if (!isRefreshing() && dy > mTouchSlop && isReadyForPullDown()) {
                    mLastY = event.getY();
                    mIsBeingDragged = true;
                }
                break;
            default:
                // Up, cancel and pointer changes end any drag claim.
                mIsBeingDragged = false;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled) {
            return false;
        }
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // Reached when no child took the down; returning true only at the top keeps the
                // later moves coming here.
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged || isReadyForPullDown()) {
                    mIsBeingDragged = true;
                    mLastY = event.getY();
                    // Measured from the down point and clamped at 0, so moving above it never
                    // shows a gap. Example: header 120 and the finger 250 px down gives round(125)
                    // = 125, which is enough to release.
                    int pulled = Math.round(Math.max(0, mLastY - mInitialY) / FRICTION);
                    scrollTo(0, -pulled);
                    // The state changes only when the threshold is crossed, so the header is told
                    // once per crossing and not on every move; moving back to 230 px gives 115 <
                    // 120, which returns the pull look.
                    if (mState == PULL_TO_REFRESH && pulled >= mHeaderHeight) {
                        mState = RELEASE_TO_REFRESH;
                        mHeaderView.releaseToRefresh();
                    } else if (mState == RELEASE_TO_REFRESH && pulled < mHeaderHeight) {
                        mState = PULL_TO_REFRESH;
                        mHeaderView.pullToRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A lift after a drag either starts a refresh or, if the header was not fully
                // pulled, scrolls back to 0.
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RELEASE_TO_REFRESH) {
                        // setRefreshing runs before the listener, so isRefreshing is already true
                        // inside onRefresh.
                        setRefreshing();
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
        }
        // Not dragging, so the event is left unhandled.
        return false;
    }
}
