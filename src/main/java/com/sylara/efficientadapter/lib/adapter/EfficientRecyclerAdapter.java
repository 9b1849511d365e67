/*
 * RecyclerView adapter that keeps a list of items and creates holders by reflection.
 * onCreateViewHolder inflates the layout for a view type and calls the holder class's constructor
 * that takes a View. onBindViewHolder wires item click listeners that look up the item at click
 * time, then lets the holder bind it. The mutating methods change the list and send the matching
 * fine-grained notification.
 */
package com.sylara.efficientadapter.lib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: each view type has a layout (getLayoutResId) and a
 * holder class (getViewHolderClass) with a (View) constructor; by default there is one type, given
 * to the constructor. The list is the caller's: changes through the adapter change it.
 */
public class EfficientRecyclerAdapter<T> extends RecyclerView.Adapter<EfficientViewHolder<T>> implements EfficientAdapter<T> {

    private final List<T> mObjects;
    private int mLayoutResId;
    private Class<? extends EfficientViewHolder<? extends T>> mViewHolderClass;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    /**
     * With this constructor the layout is 0 and the holder class null, so a subclass must override
     * getLayoutResId and getViewHolderClass.
     */
    public EfficientRecyclerAdapter(List<T> objects) {
        // A null list is replaced by an empty one, so size and get never see null.
        mObjects = objects != null ? objects : new ArrayList<T>();
    }

    public EfficientRecyclerAdapter(int layoutResId, Class<? extends EfficientViewHolder<? extends T>> viewHolderClass, List<T> objects) {
        this(objects);
        mLayoutResId = layoutResId;
        mViewHolderClass = viewHolderClass;
    }

    /**
     * viewType is ignored here; a subclass with several types overrides this together with
     * getViewHolderClass and getItemViewType.
     */
    public int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    public Class<? extends EfficientViewHolder<? extends T>> getViewHolderClass(int viewType) {
        return mViewHolderClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public EfficientViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        Class<? extends EfficientViewHolder<? extends T>> holderClass = getViewHolderClass(viewType);
        try {
            // getConstructor finds only a public constructor taking exactly View. A missing
            // constructor, a null holder class or a throwing constructor all end in the
            // IllegalStateException below.
            return (EfficientViewHolder<T>) holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + holderClass + " for view type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(final EfficientViewHolder<T> holder, int position) {
        final T object = get(position);
        View view = holder.getView();
        // Listeners are set only while binding, so a click listener set later reaches only views
        // bound after that.
        if (mOnItemClickListener != null && holder.isClickable()) {
            view.setOnClickListener(v -> {
                // The position is read at click time because the bound position goes stale after
                // inserts and removals. The NO_POSITION and size checks skip clicks on a holder
                // that is being removed.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION && pos < size()) {
                    // Inside the lambda, this is the adapter.
                    mOnItemClickListener.onItemClick(this, v, get(pos), pos);
                }
            });
        }
        if (mOnItemLongClickListener != null && holder.isLongClickable()) {
            view.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (mOnItemLongClickListener != null && pos != RecyclerView.NO_POSITION && pos < size()) {
                    mOnItemLongClickListener.onLongItemClick(this, v, get(pos), pos);
                    // Returns true, consuming the long press, only when the listener was called.
                    return true;
                }
                return false;
            });
        }
        // after the item's listeners: a holder's own listeners on its root (set while binding) win
        holder.onBindView(object, position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item has view type 0 by default.
        return 0;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public T get(int position) {
        return mObjects.get(position);
    }

    @Override
    public void add(T object) {
        mObjects.add(object);
        // The new item is last: with 4 items before, position 4 is announced.
        notifyItemInserted(mObjects.size() - 1);
    }

    @Override
    public void add(int position, T object) {
        mObjects.add(position, object);
        notifyItemInserted(position);
    }

    @Override
    public void addAll(Collection<? extends T> objects) {
        // The start is taken before adding, so 3 items plus 2 new ones announce positions 3 and 4.
        int start = mObjects.size();
        mObjects.addAll(objects);
        notifyItemRangeInserted(start, objects.size());
    }

    @Override
    public T removeAt(int position) {
        T removed = mObjects.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    @Override
    public void clear() {
        mObjects.clear();
        // A full refresh, since every position is gone.
        notifyDataSetChanged();
    }

    @Override
    public List<T> getObjects() {
        // Returns the live list itself; changes made through it bypass the notifications, so the
        // caller must notify the adapter.
        return mObjects;
    }

    @Override
    public int size() {
        return mObjects.size();
    }

    @Override
    public boolean isEmpty() {
        return mObjects.isEmpty();
    }
}
