/*
 * Holds one floor of a post's detail page as plain values with getters and a few setters. Every
 * counter and flag is kept as a String, so code that counts or compares must parse it first. Only
 * some fields have setters: the id, text, author's name and avatar, release time, like count,
 * collected flag and the editors' reply can be changed on the bean after it is built; the rest are
 * read-only.
 */
package com.synero.module.shaibar.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A floor of a post's detail: the first is the post itself (title, media, views, collected, the
 * editors' reply), the others are comments with their own replies (others).
 */
public class ShaiBarDetailListItemBean implements Serializable {

    private String id;
    private String thread_id;
    private String title;
    private String content;
    private String author;
    private String nickname;
    private String avatar;
    private String created_at;
    private String released_at;
    private String topic_tags;
    private String type;
    /**
     * Both picture lists hold ImagesBean items; images and image_data are separate fields, neither
     * is initialised here, and either may be null.
     */
    private List<ImagesBean> images;
    private List<ImagesBean> image_data;
    private List<String> video;
    private String media_len;
    private String views;
    private String replies;
    private String like_ct;
    private String share_link;
    private String is_collected;
    /**
     * Starts as an empty list and has no setter; getOthers returns this same list, so anything
     * added through it stays on the bean.
     */
    private List<ShaiBarPostsDataBean> others = new ArrayList<>();
    /**
     * Has no initial value, so it is null until something sets it, and readers must check for null
     * before use.
     */
    private ShaiBarAdminReplyBean shaiBarAdminReplyBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThread_id() {
        return thread_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getReleased_at() {
        return released_at;
    }

    public void setReleased_at(String released_at) {
        this.released_at = released_at;
    }

    public String getTopic_tags() {
        return topic_tags;
    }

    public String getType() {
        return type;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<ImagesBean> getImage_data() {
        return image_data;
    }

    public List<String> getVideo() {
        return video;
    }

    public String getMedia_len() {
        return media_len;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getLike_ct() {
        return like_ct;
    }

    /**
     * like_ct is a String, so a like or unlike is stored by writing the new count as text, for
     * example "12" after a like on "11".
     */
    public void setLike_ct(String like_ct) {
        this.like_ct = like_ct;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(String is_collected) {
        this.is_collected = is_collected;
    }

    public List<ShaiBarPostsDataBean> getOthers() {
        return others;
    }

    public ShaiBarAdminReplyBean getShaiBarAdminReplyBean() {
        return shaiBarAdminReplyBean;
    }

    public void setShaiBarAdminReplyBean(ShaiBarAdminReplyBean shaiBarAdminReplyBean) {
        this.shaiBarAdminReplyBean = shaiBarAdminReplyBean;
    }
}
