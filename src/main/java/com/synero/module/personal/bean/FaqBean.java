package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * A question of the FAQ: its answer as text, or a page (url) that answers it.
 */
public class FaqBean implements Serializable {

    private String title;
    private String content;
    /**
     * Both content and url are kept as sent; nothing here makes only one of them set.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
