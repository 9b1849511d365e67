/*
 * Holds a topic read through getters only; join_people is a count kept as a String, so it is shown
 * as text or parsed first, and HuatiItemsBean extends this class to add its place in a list.
 */
package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * A topic (#topic#): its title, description, cover, page and how many people joined.
 */
public class ShaiBarTopicItemBean implements Serializable {

    private String id;
    private String title;
    private String content;
    private String cover;
    private String html_url;
    private String join_people;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getHtml_url() {
        return html_url;
    }

    public String getJoin_people() {
        return join_people;
    }
}
