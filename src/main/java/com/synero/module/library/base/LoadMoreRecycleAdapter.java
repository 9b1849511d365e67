/*
 * Recycler adapter that can append one extra row after the data: either a load-more footer or an
 * empty-state view, never both. The extra row is counted in getItemCount, gets a negative view
 * type, is mapped to its layout in getLayoutResId and is left unbound. Subclasses supply their own
 * item types and layouts through getMItemViewType and getMLayoutResId, instead of overriding the
 * public methods.
 */
package com.synero.module.library.base;

import com.sylara.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.R;

import java.util.List;

public class LoadMoreRecycleAdapter<T> extends EfficientRecyclerAdapter<T> {

    private int footViewId;
    private int emptyViewId;
    private static final int VIEW_FOOTER = -1;
    private static final int VIEW_EMPTY = -2;

    public LoadMoreRecycleAdapter(List<T> itemsList) {
        super(itemsList);
    }

    public LoadMoreRecycleAdapter(int layoutId, java.lang.Class<? extends EfficientViewHolder<? extends T>> holderClass, List<T> itemsList) {
        super(layoutId, holderClass, itemsList);
    }

    @Override
    public int getItemCount() {
        // Adds one extra row whenever a footer or empty view id is set; for example, 3 items with
        // a footer give a count of 4.
        return ((footViewId <= 0 && emptyViewId <= 0) ? super.getItemCount() : 1 + super.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (footViewId > 0) {
            // The extra row sits at the position equal to the data count, and with no data it is
            // position 0. For 3 items with a footer, positions 0 to 2 use item types and position
            // 3 gets VIEW_FOOTER.
            return (getItemCount() <= 1 || position >= super.getItemCount() ? VIEW_FOOTER : getMItemViewType(position));
        } else if (emptyViewId > 0) {
            return (getItemCount() <= 1 || position >= super.getItemCount() ? VIEW_EMPTY : getMItemViewType(position));
        }
        return getMItemViewType(position);
    }

    protected int getMItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(EfficientViewHolder<T> holder, int position) {
        if (footViewId <= 0 && emptyViewId <= 0) {
            super.onBindViewHolder(holder, position);
        } else {
            // The extra row is not bound, so it shows its layout as inflated. With no data,
            // nothing is bound at all.
            if (getItemCount() > 1 && position < super.getItemCount()) {// 已经获取过数据，且不是footView
                super.onBindViewHolder(holder, position);
            }
        }
    }

    public void setEmptyView(int emptyViewId) {
        // Setting one kind of extra row clears the other.
        this.emptyViewId = emptyViewId;
        this.footViewId = 0;
    }

    public void setFootView(int footViewId) {
        this.footViewId = footViewId;
        this.emptyViewId = 0;
    }

    public void removeEmptyView() {
        if (this.emptyViewId > 0) {
            // Announces removal at the extra row's position, which equals the data count, then
            // clears the id so getItemCount drops by one. With 5 items, position 5 is removed and
            // the count falls from 6 to 5.
            this.notifyItemRemoved(super.getItemCount());
            this.emptyViewId = 0;
        }
    }

    public void removeFootView() {
        if (this.footViewId > 0) {
            this.notifyItemRemoved(super.getItemCount());
            this.footViewId = 0;
        }
    }

    @Override
    public int getLayoutResId(int viewType) {
        if (viewType == VIEW_FOOTER) {
            // Falls back to the library's default footer or empty layout when no positive id is
            // set.
            return (this.footViewId > 0 ? this.footViewId : R.layout.common_more_footer);
        } else if (viewType == VIEW_EMPTY) {
            return (this.emptyViewId > 0 ? this.emptyViewId : R.layout.common_empty);
        } else {
            return getMLayoutResId(viewType);
        }
    }

    protected int getMLayoutResId(int viewType) {
        return super.getLayoutResId(viewType);
    }
}
