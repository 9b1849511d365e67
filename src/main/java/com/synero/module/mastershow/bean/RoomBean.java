package com.synero.module.mastershow.bean;

import java.io.Serializable;

/**
 * A room of the live-show list: state 0 announced, 1 live, 2 replay, 3 closed; its anchor,
 * counters, cover, style and direction ("1" landscape, "2" portrait); playsetting is the replay
 * auto-play setting copied on by the list.
 */
public class RoomBean implements Serializable {

    private String id;
    private String name;
    private int state;
    /**
     * Counters are strings, not numbers; parse them before doing sums or comparisons.
     */
    private String views;
    private String ups;
    private String comments;
    private String cover;
    private String anchor_avatar;
    private String anchor_name;
    private String begin_at;
    private String show_style;
    /**
     * Compared as text, not as a number.
     */
    private String direction;
    private String playsetting;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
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

    public String getCover() {
        return cover;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public String getBegin_at() {
        return begin_at;
    }

    public String getShow_style() {
        return show_style;
    }

    public String getDirection() {
        return direction;
    }

    public String getPlaysetting() {
        return playsetting;
    }

    /**
     * The only setter: playsetting is copied onto each room, while all other fields have getters
     * only.
     */
    public void setPlaysetting(String playsetting) {
        this.playsetting = playsetting;
    }
}
