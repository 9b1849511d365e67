/*
 * Serializable holder for five int values, each read and written only through its own plain getter
 * and setter. Nothing here validates, combines or derives values, so each field keeps the default
 * of zero until its setter assigns it, and any int, including a negative one, is stored unchanged.
 */
package com.synero.module.personpage.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private int news_comment;
    private int news_favorite;
    private int wenba;
    private int message;
    private int activity;

    public int getNews_comment() {
        return news_comment;
    }

    public void setNews_comment(int news_comment) {
        this.news_comment = news_comment;
    }

    public int getNews_favorite() {
        return news_favorite;
    }

    public void setNews_favorite(int news_favorite) {
        this.news_favorite = news_favorite;
    }

    public int getWenba() {
        return wenba;
    }

    public void setWenba(int wenba) {
        this.wenba = wenba;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }
}
