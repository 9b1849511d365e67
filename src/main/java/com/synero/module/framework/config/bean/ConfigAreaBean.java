/*
 * Serializable holder for the area section of the main configuration, carrying only the
 * image_download_url string, null until set.
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;

/**
 * 地区配置类
 */
public class ConfigAreaBean implements Serializable {
    private String image_download_url;

    public String getImage_download_url() {
        return image_download_url;
    }

    public void setImage_download_url(String image_download_url) {
        this.image_download_url = image_download_url;
    }
}
