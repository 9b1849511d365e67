package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The answer to a login or sign-up: the tokens, the profile of the account and its extra data.
 */
public class LoginData implements Serializable {

    public String access_token;
    public String access_token_secret;
    public String refresh_token;
    public Profile profile;
    public Map<String, Object> extra;

    public static class Profile implements Serializable {
        public String openid;
        public String uid;
        public String nick_name;
        public String mobile;
        public String avatar;
        /**
         * 1 when the mobile number is verified.
         */
        public int mobilecheck;

        public int getMobilecheck() {
            return mobilecheck;
        }
    }

    @Override
    public String toString() {
        // Shows only the uid, so logging this object never prints the tokens. A null profile gives
        // "LoginData{uid=null}".
        return "LoginData{uid=" + (profile == null ? null : profile.uid) + "}";
    }
}
