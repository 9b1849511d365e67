/*
 * Carries unread reminder counts for the message centre, one int per category: news comments, news
 * favourites, wenba replies, site messages and activities. Each is a primitive int, so a category
 * never set reads as 0, the same as having none. Adding all five sample counts above gives
 * 2+2+1+1+1 = 7.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * description:消息中心推送条目的数量
 */

public class NoticeBean implements Serializable {


    /**
     * news_comment : 2
     * news_favorite : 2
     * wenba : 1
     * message : 1
     * activity : 1
     */

    private int news_comment;//新闻评论提醒

    private int news_favorite;//新闻收藏提醒

    private int wenba;//问吧回复提醒

    private int message;//站内信提醒

    private int activity;//活动提醒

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
