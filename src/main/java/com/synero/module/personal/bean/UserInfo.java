/*
 * Holds the stored profile under the key names that UserUtils.updateInfo reads from its JSON. It
 * has setters only, so code here writes it and never reads it back. Its names and types differ
 * from UserData and LoginData.Profile, so copying between them needs care with each field.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The stored profile, under the key names UserUtils.updateInfo reads from its JSON.
 */
public class UserInfo implements Serializable {

    private String openid;
    private String uid;
    /**
     * nickName and realname must keep these exact spellings, not nick_name and real_name as in
     * UserData, or updateInfo would no longer find their keys.
     */
    private String nickName;
    private String mobile;
    private String avatar;
    /**
     * A String here but an int in LoginData.Profile.
     */
    private String mobilecheck;
    private String birthday;
    private String gender;
    /**
     * A String here but an int in UserData, so the value is converted when copied.
     */
    private String vocation_id;
    private String realname;
    private String idcard;
    private String invite_code;
    private String from_invite_code;
    private String has_group;
    /**
     * Untyped, like UserData.groups.
     */
    private List<Object> groups;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobilecheck(String mobilecheck) {
        this.mobilecheck = mobilecheck;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setVocation_id(String vocation_id) {
        this.vocation_id = vocation_id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setFrom_invite_code(String from_invite_code) {
        this.from_invite_code = from_invite_code;
    }

    public void setHas_group(String has_group) {
        this.has_group = has_group;
    }

    public void setGroups(List<Object> groups) {
        this.groups = groups;
    }
}
