package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * A collected video, with the selection state of the list's edit mode.
 */
public class CollectVideoBean implements Serializable {

    public String id;
    public String title;
    public String image_url;
    public String comments;
    public String created_at;
    private String play_url;
    /**
     * Same edit-mode flags as a collected article: checkStat shows the boxes and isCheck marks
     * this video.
     */
    public boolean checkStat;
    public boolean isCheck;

    public String getId() {
        return id;
    }

    public String getPlay_url() {
        return play_url;
    }
}
