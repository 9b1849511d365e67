package com.sylara.efficientadapter.lib.adapter;

import android.view.View;

import java.util.Collection;
import java.util.List;

/**
 * A list adapter whose rows are bound by EfficientViewHolders; it tells listeners of taps and long
 * presses on a row with the row's item.
 */
public interface EfficientAdapter<T> {

    /**
     * position is the row's adapter position at the time of the tap, not at bind time.
     */
    interface OnItemClickListener<T> {
        void onItemClick(EfficientAdapter<T> adapter, View view, T object, int position);
    }

    interface OnItemLongClickListener<T> {
        void onLongItemClick(EfficientAdapter<T> adapter, View view, T object, int position);
    }

    void setOnItemClickListener(OnItemClickListener<T> listener);

    void setOnItemLongClickListener(OnItemLongClickListener<T> listener);

    T get(int position);

    void add(T object);

    void add(int position, T object);

    void addAll(Collection<? extends T> objects);

    /**
     * Returns the removed item; the position must be within 0 to size() - 1.
     */
    T removeAt(int position);

    void clear();

    List<T> getObjects();

    int size();

    boolean isEmpty();
}
