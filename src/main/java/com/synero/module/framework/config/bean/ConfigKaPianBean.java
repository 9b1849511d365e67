/*
 * Serializable holder for card display settings, each kept as a string with a default assigned at
 * construction, so a new instance holds show_title "0", show_tags "1", tag_position "1",
 * date_style "2" and style "3".
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;

/**
 * 卡片配置类
 */
public class ConfigKaPianBean implements Serializable {
    /*
    是否显示标题
     */
    private String show_title = "0";
    /*
    是否显示标签
    */
    private String show_tags = "1";
    /*
    标签位置 1左 2右
    */
    private String tag_position = "1";
    /*
   是否显示评论量 是否显示分享量 是否显示阅读量  是否显示喜欢量   是否显示最新标签
    */
    private String show_content = "1,0,1,1,0";
    /*
    评论分享阅读喜欢组 时间显示方式 相对时间 2 ，时间戳 1，时间信息不显示 0
     */
    private String date_style = "2";
    /*
    模板风格 1标准 2左大 3左中
    */
    private String style = "3";

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getShow_tags() {
        return show_tags;
    }

    public void setShow_tags(String show_tags) {
        this.show_tags = show_tags;
    }

    public String getTag_position() {
        return tag_position;
    }

    public void setTag_position(String tag_position) {
        this.tag_position = tag_position;
    }

    /**
     * Returns the raw comma-separated string of five flags, in the order the field comment lists
     * them; nothing here splits it or checks that it has five entries, so callers must do both.
     */
    public String getShow_content() {
        return show_content;
    }

    public void setShow_content(String show_content) {
        this.show_content = show_content;
    }

    public String getDate_style() {
        return date_style;
    }

    public void setDate_style(String date_style) {
        this.date_style = date_style;
    }

    /**
     * The value is not checked against the three documented styles, so any string set here is
     * passed on unchanged.
     */
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
