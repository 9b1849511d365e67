/*
 * Supplies a GridView as the scrolling content of the pull-to-refresh adapter-view base, which
 * calls createRefreshableView to build it; context-menu info is then read from that grid.
 */
package com.synero.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.GridView;

/**
 * 网格
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast depends on createRefreshableView always returning an InternalGridView; if it
        // returned another kind of view, this line would throw ClassCastException.
        return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    protected final GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new InternalGridView(context, attrs);
        gridView.setId(0);
        return gridView;
    }

}
