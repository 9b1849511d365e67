/*
 * Holds one message of the message centre. It has getters for the server's fields, and the only
 * server field with a setter is is_read. showCheck and check hold the edit mode's selection in the
 * app and start as false.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One message of the message centre (v5/message), with the selection state of the edit mode.
 */
public class MessageNoticeBean implements Serializable {

    private String id;
    private String title;
    private String content;
    private String app_name;
    private String app_ico;
    private String dispatch;
    /**
     * Kept as a string here, unlike the long epoch seconds of MessageItemBean.
     */
    private String received_at;
    /**
     * "0" unread, "1" read.
     */
    private String is_read;
    /**
     * showCheck and check are never filled from the answer; only the app sets them.
     */
    private boolean showCheck;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_ico() {
        return app_ico;
    }

    public String getDispatch() {
        return dispatch;
    }

    public String getReceived_at() {
        return received_at;
    }

    public String getIs_read() {
        return is_read;
    }

    /**
     * Lets the app mark a message read ("1") at once, without loading it again.
     */
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
