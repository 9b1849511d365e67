/*
 * Plain serializable holder for one module entry, the element type of the pages that
 * getAppInfoData returns and of the module list in NewsAndCardBean. Each getter and setter only
 * reads or assigns its public field, so code using the fields directly sees the same values, and
 * nothing here checks or converts them.
 */
package com.synero.module.information.model;

import java.io.Serializable;

public class AppInfoBean implements Serializable{
    /**
     * id : 首页模块的id
     * name : 图标名称
     * icon_url : 模块图片
     * url : 模块跳转地址
     * min_ver : 小于等于此版本显示
     * max_ver : 大于此版本不显示
     */

    public int id;
    public int clinet_app_id;
    public String name;
    public String icon_url;
    public String url;
    /**
     * Both version bounds are kept as text and never compared in this class, so any version check
     * against them happens in the caller.
     */
    public String min_ver;
    public String max_ver;
    public String platform;
    public String text_corner;
    /**
     * These are primitive ints, so any of them left unassigned reads as 0 rather than null.
     */
    public int tj;
    public int red_point;
    public int modified_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClinet_app_id() {
        return clinet_app_id;
    }

    public void setClinet_app_id(int clinet_app_id) {
        this.clinet_app_id = clinet_app_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMin_ver() {
        return min_ver;
    }

    public void setMin_ver(String min_ver) {
        this.min_ver = min_ver;
    }

    public String getMax_ver() {
        return max_ver;
    }

    public void setMax_ver(String max_ver) {
        this.max_ver = max_ver;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getText_corner() {
        return text_corner;
    }

    public void setText_corner(String text_corner) {
        this.text_corner = text_corner;
    }

    public int getTj() {
        return tj;
    }

    public void setTj(int tj) {
        this.tj = tj;
    }

    public int getRed_point() {
        return red_point;
    }

    public void setRed_point(int red_point) {
        this.red_point = red_point;
    }

    public int getModified_at() {
        return modified_at;
    }

    public void setModified_at(int modified_at) {
        this.modified_at = modified_at;
    }
}
