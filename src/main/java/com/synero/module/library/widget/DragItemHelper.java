/*
 * Attaches an ItemTouchHelper to the list that lets items be dragged in any direction after a long
 * press, with swiping off. Each move step reorders the adapter's list from DragItemData and then
 * reports the move, so the data and the shown order stay in step. Positions added with
 * addInvalidPos are checked when a drag starts and for each target.
 */
package com.synero.module.library.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets the user reorder a list by long-press and drag; items at the invalid positions neither move
 * nor let others take their place.
 */
public class DragItemHelper {

    /**
     * Adapter positions as given; they do not follow items that later move or are inserted.
     */
    private final Set<Integer> invalidPositions = new HashSet<>();

    public DragItemHelper(RecyclerView recyclerView, final RecyclerView.Adapter<?> adapter) {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
                // Zero flags mean the item at this position cannot be picked up.
                if (invalidPositions.contains(holder.getAdapterPosition())) {
                    return 0;
                }
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(drag, 0);
            }

            @Override
            @SuppressWarnings("unchecked")
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPos = from.getAdapterPosition();
                int toPos = to.getAdapterPosition();
                // Refusing the move keeps a blocked position in place; an adapter without
                // DragItemData cannot be reordered at all.
                if (invalidPositions.contains(toPos) || !(adapter instanceof DragItemData)) {
                    return false;
                }
                List<Object> items = ((DragItemData) adapter).getDatas();
                // Neighbour swaps move the item to toPos and shift the items between by one:
                // moving 1 to 3 in [a,b,c,d] swaps 1-2 then 2-3, giving [a,c,d,b].
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                // Reports the same move to the RecyclerView, so adapter positions match the list
                // at the next drag step.
                adapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            // With swipe flags 0 no swipe ever starts, so nothing is needed here.
            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        }).attachToRecyclerView(recyclerView);
    }

    public void addInvalidPos(int position) {
        invalidPositions.add(position);
    }
}
