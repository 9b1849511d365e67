package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One message of the old message list (v4/users/messages); received_at in epoch seconds.
 */
public class MessageItemBean implements Serializable {

    private String id;
    private String title;
    private String url;
    private int channel;
    private long received_at;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Epoch seconds. Multiply by 1000 for milliseconds, e.g. 1500000000 becomes 1500000000000.
     */
    public long getReceived_at() {
        return received_at;
    }
}
