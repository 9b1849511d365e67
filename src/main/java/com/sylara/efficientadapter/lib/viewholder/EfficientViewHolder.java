package com.sylara.efficientadapter.lib.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.util.EfficientCacheView;

/**
 * Binds one row: updateView gets the row's item each time the row shows another one; the row's
 * views are found once through findViewByIdEfficient.
 */
public abstract class EfficientViewHolder<T> extends RecyclerView.ViewHolder {

    private final EfficientCacheView mCacheView;
    private T mObject;
    /**
     * -1 until the first bind.
     */
    private int mLastBindPosition = -1;

    public EfficientViewHolder(View itemView) {
        super(itemView);
        mCacheView = new EfficientCacheView(itemView);
    }

    /**
     * Called by the adapter for the item at the position.
     */
    public void onBindView(T object, int position) {
        // Item and position are stored before updateView, so updateView can read getObject and
        // getLastBindPosition.
        mObject = object;
        mLastBindPosition = position;
        updateView(getContext(), object);
    }

    protected abstract void updateView(Context context, T object);

    public <V extends View> V findViewByIdEfficient(int id) {
        return mCacheView.findViewByIdEfficient(id);
    }

    public void setText(int viewId, CharSequence text) {
        // The id must name a TextView under this row; a missing view throws NullPointerException.
        TextView view = findViewByIdEfficient(viewId);
        view.setText(text);
    }

    public T getObject() {
        return mObject;
    }

    public int getLastBindPosition() {
        return mLastBindPosition;
    }

    public View getView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Whether a tap on the row goes to the adapter's OnItemClickListener.
     */
    public boolean isClickable() {
        return true;
    }

    /**
     * Returning false here keeps long presses from reaching the adapter's OnItemLongClickListener.
     */
    public boolean isLongClickable() {
        return true;
    }
}
