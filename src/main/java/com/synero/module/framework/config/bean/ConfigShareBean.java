/*
 * Serializable holder of five sharing strings, each with a plain getter and setter and no checks,
 * so any of them may be null until it is set.
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;

/**
 * 分享配置类: names, title, description and download address used when sharing the app.
 */
public class ConfigShareBean implements Serializable {

    /**
     * No serialVersionUID is declared, so adding, removing or renaming fields changes the default
     * serialized form, and copies written before the change will fail to read back.
     */
    private String app_name;
    private String app_title;
    private String app_name_weibo;
    private String app_desc;
    private String app_download_url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_name_weibo() {
        return app_name_weibo;
    }

    public void setApp_name_weibo(String app_name_weibo) {
        this.app_name_weibo = app_name_weibo;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }
}
