package com.synero.module.information.model;

import java.io.Serializable;

/**
 * 首页消息：来自哪个应用、标题、内容和点击后的 dispatch
 */
public class MessageItemBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String app_ico;
    private String dispatch;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getApp_ico() {
        return app_ico;
    }

    public String getDispatch() {
        return dispatch;
    }
}
