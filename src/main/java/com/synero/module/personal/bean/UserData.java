/*
 * Holds the profile as v4/users/profile answers it. Its fields use the answer's snake_case names
 * and have getters only. has_group and groups are public fields, read without getters.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The profile of v4/users/profile.
 */
public class UserData implements Serializable {

    private String nick_name;
    private String avatar;
    private String birthday;
    private String gender;
    /**
     * An int here but a String in UserInfo, so copying it means converting it.
     */
    private int vocation_id;
    private String real_name;
    private String idcard;
    private String invite_code;
    private String from_invite_code;
    /**
     * "1" when the user is asked to choose groups (tags).
     */
    public String has_group;
    /**
     * Elements are untyped; nothing here says what a group holds.
     */
    public List<Object> groups;

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public int getVocation_id() {
        return vocation_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getFrom_invite_code() {
        return from_invite_code;
    }
}
