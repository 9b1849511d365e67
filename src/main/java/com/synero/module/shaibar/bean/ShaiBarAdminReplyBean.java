package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * The editors' answer to a post and when it was given.
 */
public class ShaiBarAdminReplyBean implements Serializable {

    /**
     * These fields are read only, and both are strings as the server sends them.
     */
    private String content;
    private String reply_at;

    public String getContent() {
        return content;
    }

    public String getReply_at() {
        return reply_at;
    }
}
