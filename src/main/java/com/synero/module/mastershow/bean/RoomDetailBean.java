/*
 * Read-only data of one room: there are no setters, and the two stream addresses sit in the nested
 * Seat and Replay objects, so a caller reaches them through getSeat() or getReplay(), either of
 * which returns null when that object was never set.
 */
package com.synero.module.mastershow.bean;

import java.io.Serializable;

/**
 * A live room: name, anchor, counters, whether comments may be written (is_comment) and are shown
 * (show_comment), its picture, share address, live stream (seat) and replay stream.
 */
public class RoomDetailBean implements Serializable {

    private String id;
    private String name;
    private String anchor_name;
    private String views;
    private String ups;
    private String comments;
    /**
     * Kept as ints rather than booleans; a value that was never set reads as 0.
     */
    private int is_comment;
    private int show_comment;
    private String default_image;
    private String share_dispatch;
    private Seat seat;
    private Replay replay;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public String getViews() {
        return views;
    }

    public String getUps() {
        return ups;
    }

    public String getComments() {
        return comments;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public int getShow_comment() {
        return show_comment;
    }

    public String getDefault_image() {
        return default_image;
    }

    public String getShare_dispatch() {
        return share_dispatch;
    }

    public Seat getSeat() {
        return seat;
    }

    public Replay getReplay() {
        return replay;
    }

    /**
     * Serializable like the outer class, because serializing a RoomDetailBean also writes its seat
     * and replay objects.
     */
    public static class Seat implements Serializable {

        private String pull_stream;

        public String getPull_stream() {
            return pull_stream;
        }
    }

    public static class Replay implements Serializable {

        private String replay_stream;

        public String getReplay_stream() {
            return replay_stream;
        }
    }
}
