package com.synero.module.shaibar.bean;

import java.io.Serializable;

/**
 * A reply in a post's thread: its author, the author it answers (to_author), text, likes and
 * where it hangs (thread, parent pid, top pid).
 */
public class ShaiBarPostsDataBean implements Serializable {

    private String id;
    /**
     * pid is the parent reply and top_pid the top-level one, so nested replies can be grouped
     * under their top reply.
     */
    private String pid;
    private String top_pid;
    private String thread_id;
    private String author;
    private String to_author;
    private String content;
    private String created_at;
    private String released_at;
    private String like_ct;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getTop_pid() {
        return top_pid;
    }

    public String getThread_id() {
        return thread_id;
    }

    public String getAuthor() {
        return author;
    }

    public String getTo_author() {
        return to_author;
    }

    /**
     * to_author is the only field with a setter; all the others come from the reply.
     */
    public void setTo_author(String to_author) {
        this.to_author = to_author;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getReleased_at() {
        return released_at;
    }

    public String getLike_ct() {
        return like_ct;
    }
}
