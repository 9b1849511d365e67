/*
 * Puts the list in a FrameLayout holder so an empty view can be stacked over it. The class
 * registers itself as the list's scroll listener. It fires the load-more callback once per
 * IS_LOADING_MORE cycle, then forwards each event to an optional outer listener.
 * isReadyForPullDown tells the base class when a pull may start a refresh.
 */
package com.synero.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

/**
 * Pull to refresh over a ListView or GridView: refresh when the first row is at the top, "load
 * more" when the last row comes into view, and an empty view shown over the list while it is
 * empty.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBaseView<T>
        implements AbsListView.OnScrollListener {

    /**
     * The parent of both the list and the empty view. addRefreshableView must have run before
     * setEmptyView uses it.
     */
    private FrameLayout mRefreshableViewHolder;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // The list reports to this class. Outside listeners must use setOnScrollListener below, or
        // they would replace this one.
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    protected void addRefreshableView(Context context, T refreshableView) {
        mRefreshableViewHolder = new FrameLayout(context);
        mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * The listener is only stored; it receives events forwarded from onScroll and
     * onScrollStateChanged.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public final void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            // The previous empty view leaves the holder before being replaced. Passing null just
            // removes it.
            mRefreshableViewHolder.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            // A view can have only one parent, so the new view is detached from any current one
            // first.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mRefreshableViewHolder.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The list itself then shows or hides the empty view as its adapter empties or fills.
        mRefreshableView.setEmptyView(emptyView);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The callback fires when the last row is visible. For example, first 15, visible 5 and
        // total 20 reach 20. The flag is set before the call, so later scroll events do nothing
        // until IS_LOADING_MORE is false again.
        if (mOnLastItemVisibleListener != null && totalItemCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && !IS_LOADING_MORE) {
            IS_LOADING_MORE = true;
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mRefreshableView.getAdapter();
        // With no adapter or no rows, a pull-down is always allowed.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() == 0) {
            View first = mRefreshableView.getChildAt(0);
            // Allowed only when row 0 is shown and its top has not scrolled above the list's top.
            // If no child is laid out yet, it is also allowed.
            return first == null || first.getTop() >= mRefreshableView.getTop();
        }
        return false;
    }

    /** The list of a PullToRefreshListView. */
    public static class InternalListView extends ListView {
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Overriding widens the protected AbsListView method to public. It returns the same menu
         * info.
         */
        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }
    }

    /** The grid of a PullToRefreshGridView. */
    public static class InternalGridView extends GridView {
        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Same widening to public as in InternalListView.
         */
        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }
    }
}
