/*
 * Tracks paged loading: the items gathered so far, a page number starting at 1, a page size of 20
 * rows and an end flag.
 */
package com.synero.module.library.base;

import java.util.ArrayList;
import java.util.List;

public class Pagination<T> {

    public List<T> list = new ArrayList<>();
    public int page = 1;
    public int rowsofpage = 20;

    public boolean end = false;

    /**
     * Leaves list as it is; call clear separately to drop loaded items.
     */
    public void reset() {
        page = 1;
        rowsofpage = 20;
        end = false;
    }

    public void add(T t) {
        list.add(t);
    }

    public void addAll(List<T> ts) {
        list.addAll(ts);
    }

    public void clear() {
        list.clear();
    }

    public void end() {
        end = true;
    }

    public void pageAdd() {
        page += 1;
    }
}
