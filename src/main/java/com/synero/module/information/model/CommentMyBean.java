/*
 * All fields are read-only through getters; CommentRecieveBean extends this class, so every field
 * here is also part of each received comment.
 */
package com.synero.module.information.model;

import java.io.Serializable;

/**
 * 我发出的评论
 */
public class CommentMyBean implements Serializable {
    private String content;
    private String addtime_str;
    private String news_title;
    private String dispatch;

    public String getContent() {
        return content;
    }

    public String getAddtime_str() {
        return addtime_str;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getDispatch() {
        return dispatch;
    }
}
