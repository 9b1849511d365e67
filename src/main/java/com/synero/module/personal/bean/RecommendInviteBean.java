package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * The invitation page: the user's invite code, how many accepted it, and what a share shows.
 */
public class RecommendInviteBean implements Serializable {

    public String code;
    /**
     * A string; parse it before counting or comparing.
     */
    public String total;
    public String title;
    public String desc;
    public String url;
}
