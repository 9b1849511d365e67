package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * A comment the user wrote, with the post it belongs to.
 */
public class ShaiBarCommentsBean implements Serializable {

    /**
     * These fields are read only. thread_id and thread_content let a comment row show and open its
     * post.
     */
    private String content;
    private String created_at;
    private String thread_id;
    private String thread_content;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getThread_id() {
        return thread_id;
    }

    public String getThread_content() {
        return thread_content;
    }
}
