package com.synero.module.mastershow.bean;

import java.io.Serializable;

/**
 * A chat line of a live room: who wrote it and what; a gift line also has the gift's picture.
 */
public class CommentBean implements Serializable {

    private String nick_name;
    private String content;
    private String imageUrl;
    /**
     * True for a gift line; imageUrl then holds the gift's picture.
     */
    private boolean sendGift;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSendGift() {
        return sendGift;
    }

    public void setSendGift(boolean sendGift) {
        this.sendGift = sendGift;
    }
}
