package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * A circle (category) of the community: name, picture, description and number of posts;
 * tag_cirlce "1" marks the one chosen in the post editor.
 */
public class ShaiBarCircleItemBean implements Serializable {

    private String id;
    private String name;
    private String image;
    private String description;
    /**
     * threads_ct is a count sent as a string.
     */
    private String threads_ct;
    /**
     * The reply's key is spelled tag_cirlce. Keep that spelling, or the value is never filled. "1"
     * marks the chosen circle.
     */
    private String tag_cirlce;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getThreads_ct() {
        return threads_ct;
    }

    public String getTag_cirlce() {
        return tag_cirlce;
    }

    public void setTag_cirlce(String tag_cirlce) {
        this.tag_cirlce = tag_cirlce;
    }
}
