package com.synero.module.citycenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Areas response: the page title and its groups of areas.
 */
public class AreasData implements Serializable {
    private String mtitle;
    private List<AreasBean> items;

    public String getMtitle() {
        return mtitle;
    }

    public List<AreasBean> getItems() {
        return items;
    }
}
