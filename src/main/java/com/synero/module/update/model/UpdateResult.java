package com.synero.module.update.model;

import java.io.Serializable;

/**
 * The version check's answer: need_update 1 when a newer version is out, where to get it, what is
 * new, and forced_update 1 when the user may not go on without it.
 */
public class UpdateResult implements Serializable {

    /**
     * Missing from the data leaves 0: no update needed.
     */
    private int need_update;
    private String url;
    private String description;
    /**
     * Likewise 0 when absent: not forced.
     */
    private int forced_update;
    private String version;

    public int getNeed_update() {
        return need_update;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public int getForced_update() {
        return forced_update;
    }

    public String getVersion() {
        return version;
    }
}
