package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * A reply someone gave to the user: who, what, the user's comment it answers and the post.
 */
public class ShaiBarRepliesBean implements Serializable {

    private String avatar;
    /**
     * The reply's key is spelled nack_name. Keep that spelling, or the name stays null.
     */
    private String nack_name;
    private String content;
    private String comment_content;
    private String thread_id;
    private String thread_content;
    private String created_at;

    public String getAvatar() {
        return avatar;
    }

    public String getNack_name() {
        return nack_name;
    }

    public String getContent() {
        return content;
    }

    public String getComment_content() {
        return comment_content;
    }

    /**
     * thread_id identifies the post this reply belongs to.
     */
    public String getThread_id() {
        return thread_id;
    }

    public String getThread_content() {
        return thread_content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
