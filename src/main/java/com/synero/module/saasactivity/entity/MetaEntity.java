/*
 * Read-only page numbers, both 0 until filled, exposed through getters without setters.
 */
package com.synero.module.saasactivity.entity;

import java.io.Serializable;

/**
 * Paging of an events list.
 */
public class MetaEntity implements Serializable {

    private int current_page;
    private int page_count;

    public int getCurrent_page() {
        return current_page;
    }

    public int getPage_count() {
        return page_count;
    }
}
