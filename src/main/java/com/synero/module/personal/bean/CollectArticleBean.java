package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * A collected news item, with the selection state of the list's edit mode.
 */
public class CollectArticleBean implements Serializable {

    /**
     * Serializable so that items can travel in an Intent or a Bundle. Every field must stay
     * serializable.
     */
    public String id;
    public String title;
    public String tag;
    public String tag_color;
    public String[] images;
    /**
     * Read only through getters, since there are no setters.
     */
    private String dispatch;
    private String foot_left;
    private String foot_right;
    /**
     * checkStat shows the check boxes (edit mode); isCheck marks this item.
     */
    public boolean checkStat;
    public boolean isCheck;

    public String getDispatch() {
        return dispatch;
    }

    public String getFoot_left() {
        return foot_left;
    }

    public String getFoot_right() {
        return foot_right;
    }
}
