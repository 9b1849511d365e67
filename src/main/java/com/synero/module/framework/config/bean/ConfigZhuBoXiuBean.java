/*
 * Serializable holder for a host and a port, both plain strings that stay null until set; callers
 * that need a numeric port must parse and check it themselves.
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;

/**
 * 珠播秀配置地址
 *
 */
public class ConfigZhuBoXiuBean implements Serializable {
    private String zhuboxiu_host;
    private String zhuboxiu_port;

    public String getZhuboxiu_host() {
        return zhuboxiu_host;
    }

    public void setZhuboxiu_host(String zhuboxiu_host) {
        this.zhuboxiu_host = zhuboxiu_host;
    }

    public String getZhuboxiu_port() {
        return zhuboxiu_port;
    }

    public void setZhuboxiu_port(String zhuboxiu_port) {
        this.zhuboxiu_port = zhuboxiu_port;
    }
}
