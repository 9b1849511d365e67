/*
 * Holds a post from the user's own lists as plain values read through getters only; the class has
 * no setters, so nothing in it changes the post after it is filled. Every counter and flag, such
 * as is_top, is_liked, like_ct and replies, is a String and must be parsed before any counting.
 */
package com.synero.module.shaibar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post in the user's own lists (posted, favourites): pictures as addresses (images) and with
 * sizes (image_data), videos or audio, counters, whether the user liked it and its first replies.
 */
public class ShaiBarListItemBean implements Serializable {

    private String id;
    private String nickname;
    private String avatar;
    private String content;
    private String topic_tags;
    private String is_top;
    private String is_liked;
    private String type;
    /**
     * images holds plain Strings while image_data holds ImagesBean items, so code must pick the
     * list that matches what it needs; neither is initialised and either may be null.
     */
    private List<String> images;
    private List<ImagesBean> image_data;
    private List<String> videos;
    private String media_len;
    private String released_at;
    private String share_link;
    private String like_ct;
    private String replies;
    /**
     * posts_data is not initialised, unlike the reply lists in the other post beans, so it may be
     * null.
     */
    private List<ShaiBarPostsDataBean> posts_data;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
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

    public String getIs_liked() {
        return is_liked;
    }

    public String getType() {
        return type;
    }

    public List<String> getImages() {
        return images;
    }

    public List<ImagesBean> getImage_data() {
        return image_data;
    }

    public List<String> getVideos() {
        return videos;
    }

    public String getMedia_len() {
        return media_len;
    }

    public String getReleased_at() {
        return released_at;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getLike_ct() {
        return like_ct;
    }

    public String getReplies() {
        return replies;
    }

    public List<ShaiBarPostsDataBean> getPosts_data() {
        return posts_data;
    }
}
