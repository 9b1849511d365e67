package com.sylara.efficientadapter.lib.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds views under a root once: each id is looked up the first time and kept.
 */
public class EfficientCacheView {

    private final View mView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public EfficientCacheView(View view) {
        mView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByIdEfficient(int id) {
        View view = mViews.get(id);
        // A missing view is not cached, so an absent id is searched again on every call.
        if (view == null) {
            view = mView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        // Unchecked: asking for the wrong view type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public void clear() {
        mViews.clear();
    }
}
