/*
 * Holds a post as the feeds show it, with one media field whose meaning depends on type. Only the
 * like and comment counters have setters, so those are the values that may change on a post
 * already shown; both are Strings and must be written back as text.
 */
package com.synero.module.shaibar.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post as the feeds show it: author, text, topic tags, media by type ("1" pictures, "2" video,
 * "3" audio), counters and the first replies.
 */
public class ShaiBarThreadsDetailBean implements Serializable {

    private String id;
    private String author;
    private String avatar;
    private String content;
    private String topic_tags;
    private String is_top;
    private String type;
    private List<ImagesBean> image_data;
    /**
     * media is one String, next to media_len and media_thumb, while pictures have their own list
     * in image_data.
     */
    private String media;
    private String media_len;
    private String media_thumb;
    private String released_at;
    private String share_link;
    private String likes_ct;
    private String comments_ct;
    /**
     * comments starts as an empty list with no setter, and getComments returns that same list, so
     * additions made through it stay on the post.
     */
    private List<ShaiBarPostsDataBean> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTopic_tags() {
        return topic_tags;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getType() {
        return type;
    }

    public List<ImagesBean> getImage_data() {
        return image_data;
    }

    public String getMedia() {
        return media;
    }

    public String getMedia_len() {
        return media_len;
    }

    public String getMedia_thumb() {
        return media_thumb;
    }

    public String getReleased_at() {
        return released_at;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getLikes_ct() {
        return likes_ct;
    }

    public void setLikes_ct(String likes_ct) {
        this.likes_ct = likes_ct;
    }

    public String getComments_ct() {
        return comments_ct;
    }

    public void setComments_ct(String comments_ct) {
        this.comments_ct = comments_ct;
    }

    public List<ShaiBarPostsDataBean> getComments() {
        return comments;
    }
}
