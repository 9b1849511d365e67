/*
 * Holds the three groups of tags for the activity filter (state, area and activity tags), each as
 * a map from a string key to a list of TagEntity. The class has no logic, and its private fields
 * are reached only through the plain getters and setters.
 */
package com.synero.module.saasactivity.entity.DTO;

import com.synero.module.saasactivity.entity.TagEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 活动标签接受DTO
 */
public class TagsDTO implements Serializable {
    /** 活动状态标签接受解析 */
    private Map<String, List<TagEntity>> state;
    /** 地址标签 */
    private Map<String, List<TagEntity>>  area;
    /** 活动标签 */
    private Map<String, List<TagEntity>>  tag;

    public Map<String, List<TagEntity>> getState() {
        return state;
    }

    public void setState(Map<String, List<TagEntity>> state) {
        this.state = state;
    }

    public Map<String, List<TagEntity>> getArea() {
        return area;
    }

    public void setArea(Map<String, List<TagEntity>> area) {
        this.area = area;
    }

    public Map<String, List<TagEntity>> getTag() {
        return tag;
    }

    public void setTag(Map<String, List<TagEntity>> tag) {
        this.tag = tag;
    }
}
