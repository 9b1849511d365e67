package com.synero.module.citycenter.bean;

import java.io.Serializable;

/**
 * One area entry: its name, icon and the url it dispatches.
 */
public class AreaBean implements Serializable {
    private String id;
    private String name;
    private String url;
    private String app_icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getApp_icon() {
        return app_icon;
    }
}
