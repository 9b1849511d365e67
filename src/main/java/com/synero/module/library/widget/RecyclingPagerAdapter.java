/*
 * Keeps page views that left the pager in pools by view type and hands one back to getView when a
 * page of that type is created again. instantiateItem records each view's type, keyed by the
 * view's hash code, so destroyItem can return the view to the right pool. notifyDataSetChanged
 * empties the pools so that no view from before the change is reused.
 */
package com.synero.module.library.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A PagerAdapter that reuses the views of pages that left the screen, like a list adapter:
 * getView gets a former page's view of the same type to fill, or null.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<ArrayList<View>> scrap = new SparseArray<>();
    private final SparseArray<Integer> typeOf = new SparseArray<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        ArrayList<View> views = scrap.get(type);
        // Takes the last pooled view, so an empty or missing pool gives getView a null
        // convertView.
        View convertView = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        View view = getView(position, convertView, container);
        // getView may return a view that is still attached elsewhere; it is detached first,
        // because addView throws for a view that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        typeOf.put(view.hashCode(), type);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Integer type = typeOf.get(view.hashCode());
        int t = type == null ? 0 : type;
        ArrayList<View> views = scrap.get(t);
        if (views == null) {
            views = new ArrayList<>();
            scrap.put(t, views);
        }
        views.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        scrap.clear();
        super.notifyDataSetChanged();
    }
}
