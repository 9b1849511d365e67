/*
 * Serializable bean for one report reason: an id and a display name with plain getters and
 * setters.
 */
package com.synero.module.report.bean;

import java.io.Serializable;

/**
 * A reason for a report (assets/reason.json); select marks the one chosen.
 */
public class ReportItemBean implements Serializable {

    private String id;
    private String name;
    /**
     * Starts false; setSelect changes only this item, so keeping a single choice is left to the
     * caller.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
