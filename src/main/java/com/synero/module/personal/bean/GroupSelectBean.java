package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * A group (tag) the user can choose; isSeclect marks the chosen ones.
 */
public class GroupSelectBean implements Serializable {

    private String id;
    private String name;
    /**
     * Not one of the server's keys, so it starts false unless the JSON carries a key of this exact
     * name. The screen sets it directly.
     */
    public boolean isSeclect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
