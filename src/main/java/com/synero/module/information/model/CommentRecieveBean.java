/*
 * The inherited content is the reply itself, and y_comment is the comment it answers; all fields
 * have getters only.
 */
package com.synero.module.information.model;

/**
 * 我收到的评论：回复者、回复内容和被回复的原评论
 */
public class CommentRecieveBean extends CommentMyBean {
    private String y_comment;
    private String nick_name;
    private String header;

    public String getY_comment() {
        return y_comment;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHeader() {
        return header;
    }
}
