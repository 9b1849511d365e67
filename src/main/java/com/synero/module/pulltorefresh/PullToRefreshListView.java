/*
 * Supplies a ListView as the scrolling content of the pull-to-refresh adapter-view base, with a
 * one-pixel divider, an item selector and the platform list id.
 */
package com.synero.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.synero.module.framework.R;

/**
 * 列表
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
        // The two constructors differ here: code-built lists block scrolling during refresh, but
        // lists inflated with attributes allow it.
        setDisableScrollingWhileRefreshing(true);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(context, attrs);
        // A color resource is loaded as a drawable so it can serve as the divider, drawn one pixel
        // high.
        lv.setDivider(getResources().getDrawable(R.color.pulltorefresh_DividerLineGray));
        lv.setDividerHeight(1);
        lv.setSelector(R.drawable.pulltorefresh_item_selector);
        // android.R.id.list is the id that ListActivity and ListFragment look up to find their
        // list.
        lv.setId(android.R.id.list);
        return lv;
    }

}
