package com.synero.module.ad.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one ad position, with its picture size (width, height), how many seconds each shows
 * (duration) and, for the splash, how many seconds the splash waits (show_time).
 */
public class AdCollection implements Serializable {

    public int position;
    public int width;
    public int height;
    /**
     * Seconds for each ad; show_time is the splash wait, also in seconds.
     */
    public int duration;
    public int show_time;
    public List<AdBean> ads = new ArrayList<>();
}
