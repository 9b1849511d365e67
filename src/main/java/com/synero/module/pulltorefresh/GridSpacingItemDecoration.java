/*
 * Derives each cell's left and right insets from its column, so that every gap between cells adds
 * up to spacing. Top and bottom insets depend on whether the cell is in the first row.
 */
package com.synero.module.pulltorefresh;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing (pixels) between the cells of a grid of spanCount columns, and around it when
 * includeEdge.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column comes from the adapter position and assumes each item spans one column.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 12 and 3 columns, the left/right insets are 12/4, 8/8 and 4/12. Each
            // gap is then 4+8=12, and each outer edge is 12. Only the first row gets a top inset.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same numbers give 0/8, 4/4 and 8/0. Inner gaps are 8+4=12 and the
            // outer edges are 0. The top inset separates rows from the second row on.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
