/*
 * Serializable holder of two strings with plain getters and setters, so it can travel in an Intent
 * or Bundle. Either field may be null.
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;

/**
 * 应用配置类: the app name and its download address.
 */
public class ConfigAppBean implements Serializable {

    private String name;
    private String download_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
