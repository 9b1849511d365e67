/*
 * Holds the article detail that getNewsDetailData returns: share and link fields, counters kept as
 * strings, and the body as Content blocks.
 */
package com.synero.module.information.model;

import java.io.Serializable;
import java.util.List;

public class NewsDetailBean implements Serializable{

    /**
     * id : 5613
     * title : 奇火
     * content : [{"type":"pic","path":"...","miaoshu":""}]
     */

    public String sharelink;
    public String id;
    public String title;
    public List<Content> content;
    public String link;
    public String shareimg;
    public String stat_link;

    public String comment_num;//评论数
    public String release_time; //发布时间
    public String can_reply; //1开 0关

    /**
     * Non-static inner class, so each Content needs an enclosing NewsDetailBean to be created.
     */
    public class Content implements Serializable{
        public String path;
        public String miaoshu;
    }
}
