/*
 * Holds one message of the feedback thread. It is the only bean here with setters as well as
 * getters, so a message can also be built in the app, not only parsed.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One message of the feedback thread; type "1" is the user's own.
 */
public class FeedbackTalkBean implements Serializable {

    /**
     * A string, so "1" must be compared with equals, not ==.
     */
    private String type;
    private String avatar;
    private String content;
    private String created_at;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Kept as the text given; nothing here parses it as a date.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
