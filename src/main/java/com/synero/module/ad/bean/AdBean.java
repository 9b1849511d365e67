package com.synero.module.ad.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad: its pictures, title (show_title "0" hides it) and the address its tap dispatches.
 */
public class AdBean implements Serializable {

    public String id;
    public String title;
    /**
     * Kept as text; only "0" hides the title.
     */
    public String show_title;
    public String dispatch;
    public List<AdImage> images = new ArrayList<>();

    public static class AdImage implements Serializable {
        public String url;
    }
}
