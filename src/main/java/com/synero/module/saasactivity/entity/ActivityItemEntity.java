package com.synero.module.saasactivity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An event of the lists: name, pictures (image_url for the grid, list_big_image for the single
 * column), start, area, state with its colour, tags, and the address a tap dispatches.
 */
public class ActivityItemEntity implements Serializable {

    /**
     * There are no setters; the fields are filled only when the reply is parsed.
     */
    private String name;
    private String image_url;
    private String list_big_image;
    private String started_at;
    private String area_txt;
    private String state_txt;
    private String state_color;
    private String url;
    /**
     * tags and its list start non-null, so callers can read tags without a null check when the
     * reply leaves them out. An explicit null in the reply still replaces them.
     */
    private Tags tags = new Tags();

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getList_big_image() {
        return list_big_image;
    }

    public String getStarted_at() {
        return started_at;
    }

    public String getArea_txt() {
        return area_txt;
    }

    public String getState_txt() {
        return state_txt;
    }

    public String getState_color() {
        return state_color;
    }

    public String getUrl() {
        return url;
    }

    public Tags getTags() {
        return tags;
    }

    public static class Tags implements Serializable {

        private List<String> txt = new ArrayList<>();

        public List<String> getTxt() {
            return txt;
        }
    }
}
