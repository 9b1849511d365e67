package com.synero.module.saasactivity.entity;

import java.io.Serializable;

/**
 * A filter tag of the events list (state, area or kind): the id sent to the server, its name, and
 * its place in the filter panel (index). A filter not chosen yet has no id and means all.
 */
public class TagEntity implements Serializable {

    private String id;
    /**
     * The default label stands for the unchosen filter, whose id stays null until one is picked.
     */
    private String name = "全部";
    /**
     * index is the tag's place in the panel and starts at 0.
     */
    private int index;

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
