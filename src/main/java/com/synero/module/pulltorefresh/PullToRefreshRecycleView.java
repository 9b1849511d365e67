/*
 * Wraps a RecyclerViewEmptySupport list in a pull-to-refresh container and turns raw scroll events
 * into higher-level callbacks. A single scroll listener, registered in each constructor, runs on
 * every scroll. It fires a load-more callback when the last item shows while scrolling down, and a
 * reached-top callback when the first item shows (mirrored for reversed layouts). It also raises
 * hide and show events once the scroll in one direction passes a small threshold. The list sits
 * inside a RelativeLayout holder so empty and footer views can be layered over it. The
 * visible-position helpers handle linear, grid and staggered layout managers so the callbacks work
 * with each.
 */
package com.synero.module.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synero.module.framework.R;

/**
 * PulltoRefreshRecycleView 封装 数据加载 及 刷新
 *
 */
public class PullToRefreshRecycleView extends PullToRefreshBaseView<RecyclerViewEmptySupport> {

    /**
     * Scroll distance, in the pixels reported as dy, that must build up in one direction before
     * the visibility state flips.
     */
    private static final int HIDE_THRESHOLD = 20;
    /**
     * Running sum of dy in the direction that would flip mControlsVisible. It is reset to 0 on
     * each threshold flip.
     */
    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;

    private View mEmptyView;
    private View mFooterView;
    private RelativeLayout mRefreshableViewHolder;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private OnFirstItemVisibleListener mOnFirstItemVisibleListener;
    private OnScrollUpDownListener mOnScrollUpDownListener;

    /**
     * Position at which controls are forced visible. The default -1 matches
     * RecyclerView.NO_POSITION, which the find-first-visible methods return when nothing is laid
     * out.
     */
    private int scrollVisableItemPosition = -1;

    public PullToRefreshRecycleView(Context context) {
        super(context);
        this.setDisableScrollingWhileRefreshing(true);
        // mOnScrollListener is a field initializer, which runs once super() returns and before
        // this line, so it is already non-null here.
        this.mRefreshableView.addOnScrollListener(mOnScrollListener);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(true);
        this.mRefreshableView.addOnScrollListener(mOnScrollListener);
    }
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView scrollState, int i) {
            super.onScrollStateChanged(scrollState, i);

        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            // 滚动到底部时
            if (mOnLastItemVisibleListener != null && dy > 0
                    && getLastVisiblePosition() == view.getAdapter().getItemCount() - 1 && !IS_LOADING_MORE) {
                // The flag is set before calling out, so later onScrolled calls at the bottom skip
                // the listener while it stays set.
                IS_LOADING_MORE = true;
                mOnLastItemVisibleListener.onLastItemVisible();
            }

            // 滚动到顶部时
            if (mOnFirstItemVisibleListener != null && dy <= 0) {
                int firstVisiblePosition = 0;
                // With a reversed layout the item at the visual top is the last adapter position,
                // so the check compares the last visible position with itemCount - 1.
                if (getmReverseLayout()) {
                    firstVisiblePosition = getLastVisiblePosition();
                } else {
                    firstVisiblePosition = getFirstVisiblePosition();
                }
                if (firstVisiblePosition == (getmReverseLayout() ? view.getAdapter().getItemCount() - 1 : 0)) {
                    mOnFirstItemVisibleListener.onFirstItemVisible();
                }
            }

            // Reaching the configured position forces the visible state, whatever distance has
            // built up.
            if (getFirstVisiblePosition() == scrollVisableItemPosition) {
                if (!mControlsVisible) {
                    if (mOnScrollUpDownListener != null) {
                        mOnScrollUpDownListener.onScrollDown();
                    }
                    mControlsVisible = true;
                }
            } else if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
                if (mOnScrollUpDownListener != null) {
                    mOnScrollUpDownListener.onScrollUp();
                }
                mControlsVisible = false;
                mScrolledDistance = 0;
            } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
                if (mOnScrollUpDownListener != null) {
                    mOnScrollUpDownListener.onScrollDown();
                }
                mControlsVisible = true;
                mScrolledDistance = 0;
            }

            // 向上滚动时
            // 向下滚动时
            if (mControlsVisible && dy > 0 || !mControlsVisible && (dy < 0)) {
                mScrolledDistance += dy;
            }

        }
    };

    /**
     * 切换LayoutManager，并滚动到原第一个可见位置
     *
     * @param layoutmanager 布局管理
     */
    public void switchLayoutManager(RecyclerView.LayoutManager layoutmanager) {
        // The position is read before the swap because the new manager has not laid out any
        // children yet.
        int position = getFirstVisiblePosition();
        mRefreshableView.setLayoutManager(layoutmanager);
        mRefreshableView.getLayoutManager().scrollToPosition(position);
    }

    /**
     * 获取第一个可见 item 的位置
     *
     * @return int
     */
    private int getFirstVisiblePosition() {
        int position = 0;
        if (mRefreshableView.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) mRefreshableView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) mRefreshableView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one first-visible position per span. Their minimum is the
            // topmost item, e.g. spans [3, 2] give 2.
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRefreshableView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findFirstVisibleItemPositions(lastPositions);
            position = getMinPositions(lastPositions);
        }
        return position;
    }

    /**
     * 取数组最小值
     *
     * @param positions position
     * @return int
     */
    private int getMinPositions(int[] positions) {
        // Starts at MAX_VALUE so any real position replaces it. An empty array returns MAX_VALUE.
        int size = Integer.MAX_VALUE;
        for (int i : positions) {
            size = Math.min(size, i);
        }
        return size;
    }

    /**
     * 布局是否Reverse
     *
     * @return boolean
     */
    private boolean getmReverseLayout() {
        if (mRefreshableView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshableView.getLayoutManager();
            return layoutManager.getReverseLayout();
        } else if (mRefreshableView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) mRefreshableView.getLayoutManager();
            return layoutManager.getReverseLayout();
        } else if (mRefreshableView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRefreshableView.getLayoutManager();
            return layoutManager.getReverseLayout();
        }
        return false;
    }

    /**
     * 获取最后一个可见 item 的位置
     *
     * @return int
     */
    private int getLastVisiblePosition() {
        int position = 0;
        if (mRefreshableView.getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) mRefreshableView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) mRefreshableView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRefreshableView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            position = getMaxPosition(lastPositions);
        } else {
            // Any other layout manager is treated as showing its last item, so the load-more check
            // passes on every downward scroll.
            position = mRefreshableView.getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * 取数组最大值
     *
     * @param positions positions
     * @return int
     */
    private int getMaxPosition(int[] positions) {
        // Starts at MIN_VALUE so any real position replaces it. For spans [7, 9] the result is 9.
        int size = Integer.MIN_VALUE;
        for (int i : positions) {
            size = Math.max(size, i);
        }
        return size;
    }

    @Override
    protected RecyclerViewEmptySupport createRefreshableView(Context context, AttributeSet attrs) {
        // Inflated with a null root, so the view is detached here and is placed by
        // addRefreshableView.
        return (RecyclerViewEmptySupport) LayoutInflater.from(context).inflate(R.layout.pulltorecyleview, null);
    }

    /**
     * 设置滚动到 底部时 监听
     * @param listener  监听
     */
    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.mOnLastItemVisibleListener = listener;
    }

    /**
     * 设置滚动到 顶部时 监听
     * @param listener  监听
     */
    public void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
        this.mOnFirstItemVisibleListener = listener;
    }

    /**
     * 顶部/下拉 标题显示 控制监听
     * @param listener 监听
     */
    public void setOnScrollUpDownListener(OnScrollUpDownListener listener) {
        this.mOnScrollUpDownListener = listener;
    }

    /**
     * 无数据时显示
     * @param view 视图
     */
    public final void setEmptyView(View view) {
        mRefreshableView.setEmptyView(view);
        if (view != null) {
            ViewParent newViewParent = view.getParent();
            // A View can have only one parent; addView on a view that still has one throws
            // IllegalStateException, so it is detached first.
            if (null != newViewParent && newViewParent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) newViewParent;
                parentViewGroup.removeView(view);
            }
            // The empty view is layered over the list at full size inside the holder created in
            // addRefreshableView.
            mRefreshableViewHolder.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     *  底部加载view
     * @param view 视图
     */
    public final void addFooterView(View view) {
        if (mFooterView != null) {
            mRefreshableViewHolder.removeView(mFooterView);
        }
        if (view != null) {
            ViewParent newViewParent = view.getParent();
            if (null != newViewParent && newViewParent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) newViewParent;
                parentViewGroup.removeView(view);
            }
            // Full width and wrap-content height, pinned to the holder's bottom edge and centered,
            // so the footer overlays the bottom of the list.
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRefreshableViewHolder.addView(view, params);
        }
    }

    /**
     * 滚动事件对外监听
     * @param listener 监听
     */
    public final void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Added beside the listener registered in the constructors, which keeps running.
        mRefreshableView.addOnScrollListener(listener);
    }

    @Override
    protected void addRefreshableView(Context context, RecyclerViewEmptySupport refreshableView) {
        // The RelativeLayout holder is what lets setEmptyView and addFooterView stack views on top
        // of the list.
        mRefreshableViewHolder = new RelativeLayout(context);
        mRefreshableViewHolder.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Pull-down is allowed only when the list is at its top, as decided by isFirstItemVisible.
        return isFirstItemVisible();
    }

    /**
     * 是否第一个 item 可见
     *
     * @return boolean
     */
    private boolean isFirstItemVisible() {
        final RecyclerView.Adapter adapter = mRefreshableView.getAdapter();

        // An empty adapter counts as being at the top, so pull-to-refresh still works with no
        // data.
        if (adapter.getItemCount() == 0) {
            return true;
        } else {
            if (getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = mRefreshableView.getChildAt(0);

                if (firstVisibleChild != null) {
                    // Position 0 can be partly scrolled off. It counts only when the first child's
                    // top is not above the list's own top value.
                    return firstVisibleChild.getTop() >= mRefreshableView.getTop();
                }
            }
        }
        return false;
    }

    public void setScrollVisableItemPosition(int scrollVisableItemPosition) {
        this.scrollVisableItemPosition = scrollVisableItemPosition;
    }
}
