package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * The community's notices for the signed-in user: how many new replies wait unread.
 */
public class NoticeBean implements Serializable {

    /**
     * The count arrives as a string and is null when absent.
     */
    private String new_replies;

    public String getNew_replies() {
        return new_replies;
    }
}
