package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * A reason for reporting a post (assets reason.json); select marks the chosen one.
 */
public class ShaiBarReportBean implements Serializable {

    private String id;
    private String name;
    /**
     * select is the only settable field. Nothing here keeps a single reason selected.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
