package com.synero.module.citycenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of areas shown as one grid.
 */
public class AreasBean implements Serializable {
    private String title;
    private List<AreaBean> items;

    public String getTitle() {
        return title;
    }

    public List<AreaBean> getItems() {
        return items;
    }
}
