package com.synero.module.library.widget;

import java.util.List;

/**
 * An adapter whose items DragItemHelper may reorder.
 */
public interface DragItemData {

    /**
     * The adapter's own list, reordered in place by drags, so it must be mutable.
     */
    List getDatas();
}
