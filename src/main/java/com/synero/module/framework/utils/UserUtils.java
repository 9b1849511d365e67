/*
 * Keeps the signed-in user's profile in the private SharedPreferences file "user_info" and exposes
 * it through one enum instance. The setters and updateInfo write keys and commit at once, skipping
 * empty values. The getters read the keys back: uid and openid default to "0", the rest to "". The
 * uid and openid differ by the configured city id shifted left 32 bits, so storing an openid also
 * stores the uid derived from it. getUserInfo gathers most keys, plus the access token from the
 * app configuration, into one map, and clearInfo wipes this file together with the app-key token
 * file.
 */
package com.synero.module.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synero.module.framework.PalauApplication;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The single enum constant gives one instance per process; apart from the cached map below, all
 * state lives in SharedPreferences, so every method sees writes made by the others.
 */
public enum UserUtils {
    /**
     * 枚举类的实例定义
     */
    INSTANCE;

    /**
     * getUserInfo rebuilds this map on every call and returns it directly, so a map a caller
     * received earlier is no longer the one held here after the next call.
     */
    private HashMap<String, Object> mUserInfo;

    public HashMap<String, Object> getUserInfo() {

        // Every method looks up the same file by name, so values committed by any setter or by
        // updateInfo are visible here.
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        
        mUserInfo = new HashMap<>();

        String uid = spfs.getString("uid", "");
        String openid = spfs.getString("openid", "");
        String userName = spfs.getString("userName", "");
        String phoneNum = spfs.getString("phoneNum", "");
        String gender = spfs.getString("userGender", "");
        String avatar = spfs.getString("avatar", "");
        String nickname = spfs.getString("nickName", "");
        // The access token does not come from user_info but from the app configuration.
        String accessToken = AppCenter.INSTANCE.appConfig().getAccessToken();
        String extra = spfs.getString("extra", "");
        String groups = spfs.getString("groups", "");
        int loginType = spfs.getInt("login_type", 0);

        mUserInfo.put("uid", uid);
        mUserInfo.put("openid", openid);
        mUserInfo.put("userName", userName);
        mUserInfo.put("nickName", nickname);
        // The map key differs from the stored key "phoneNum", so readers of the map must use
        // "phoneNumber".
        mUserInfo.put("phoneNumber", phoneNum);
        mUserInfo.put("userGender", gender);
        mUserInfo.put("avatar", avatar);
        // login_type goes into the map as text, so a stored 2 becomes "2", and an absent key gives
        // "0".
        mUserInfo.put("login_type", loginType + "");
        mUserInfo.put("access_token", accessToken);

        // groups and extra are kept as JSON text and parsed here, groups into a list and extra
        // into a string-keyed map, so these two entries hold structured values while every other
        // entry is a String.
        mUserInfo.put("groups", JSONUtils.fromJson(groups, new
                TypeToken<ArrayList<Object>>() {
                }.getType()));

        mUserInfo.put("extra", JSONUtils.fromJson(extra, new
                TypeToken<Map<String, Object>>() {
                }.getType()));

        return mUserInfo;
    }

    /**
     * Subtracts the city offset, the city id shifted left 32 bits, from the openid. For city id
     * "3" the offset is 3 << 32 = 12884901888, so openid "12884901893" gives uid "5". An empty
     * openid returns "". A non-numeric openid or city id is caught and logged and also yields "",
     * which the callers treat as no uid to store.
     */
    public static String openid2uid(String openid) {
        if (TextUtils.isEmpty(openid)) {
            return "";
        }

        String uid = "";
        try {
            BigInteger bi = new BigInteger(openid);
            BigInteger mod = new BigInteger("" + (Long.parseLong(AppCenter.INSTANCE.appConfig().getCityId()) << 32));
            uid = bi.subtract(mod).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * The inverse of openid2uid, adding the same offset: with city id "3", uid "5" becomes
     * "12884901893", and converting that back gives "5". Empty input returns "", and parse
     * failures are logged and also give "".
     */
    public static String uid2openid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return "";
        }

        String openid = "";
        try {
            BigInteger bi = new BigInteger(uid);
            BigInteger add = new BigInteger("" + (Long.parseLong(AppCenter.INSTANCE.appConfig().getCityId()) << 32));
            openid = bi.add(add).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return openid;
    }


    /**
     * Writes the 16 lowest hexadecimal digits of the whole part of z, most significant first and
     * padded with zeros. Each pass takes the truncated remainder mod 16 as the digit, divides by
     * 16 in floating point and inserts the digit at the front. For z = 255: 255 % 16 = 15 gives
     * "F"; a becomes 15.9375, whose truncated remainder 15 gives a second "F"; the remaining 14
     * passes give 0, so the result is "00000000000000FF".
     */
    private static String StrToHexstr(double z) {
        StringBuffer sb = new StringBuffer();
        double a = z;
        for (int j = 0; j < 16; j++) {
            int i = (int) (a % 16);
            a /= 16;
            // Digits 10 to 15 become the upper-case letters A to F; digits 0 to 9 take the default
            // branch as their decimal text.
            switch (i) {
                case 10:
                    sb.insert(0, "A");
                    break;
                case 11:
                    sb.insert(0, "B");
                    break;
                case 12:
                    sb.insert(0, "C");
                    break;
                case 13:
                    sb.insert(0, "D");
                    break;
                case 14:
                    sb.insert(0, "E");
                    break;
                case 15:
                    sb.insert(0, "F");
                    break;
                default:
                    sb.insert(0, i + "");
                    break;
            }
        }

        return sb.toString();
    }

    /**
     * Returns "0" rather than "" when no uid is stored, and isLogin relies on that.
     */
    public String getUid() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("uid", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret;
    }

    /**
     * Has the same "0" default as getUid when no openid is stored.
     */
    public String getOpenid() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("openid", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret;
    }

    /**
     * True only when a stored uid other than "0" exists. Because getUid maps an absent uid to "0",
     * a stored "0" and no uid at all both count as logged out. Each getUid call reads the
     * preferences again.
     */
    public boolean isLogin() {
        return !("0".equals(getUid()) || getUid().length() <= 0);
    }

    /**
     * Returns "" when the key is absent, unlike getUid and getOpenid, which substitute "0".
     */
    public String getUserName() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("userName", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getNickName() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("nickName", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    /**
     * Reads "userGender", which updateInfo fills from the JSON field "gender".
     */
    public String getUserGender() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("userGender", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    /**
     * Reads "phoneNum", which updateInfo fills from the JSON field "mobile".
     */
    public String getPhoneNumber() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("phoneNum", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getAvatar() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("avatar", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getRealName() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("realname", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getIdCard() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("idcard", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getVocationId() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("vocation_id", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getMobileCheck() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("mobilecheck", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getBirthday() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("birthday", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getInviteCode() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("invite_code", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getFromInviteCode() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("from_invite_code", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    /**
     * Returns the raw JSON text; getUserInfo is the method that parses it into a map.
     */
    public String getExtra() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("extra", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getHasGroup() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("has_group", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    /**
     * Returns the stored JSON text as is; getUserInfo parses it into a list.
     */
    public String getGroups() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("groups", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    /**
     * Copies the recognised fields of a JSON object string into the preferences through one editor
     * and then commits once. Fields that are absent or empty are skipped, so this can add or
     * overwrite values but never clear them. Because the commit sits outside the try, puts made
     * before a failure are still saved: invalid JSON stores nothing, while a failure part way
     * through keeps the fields written before it.
     */
    public void updateInfo(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        try {
            JSONObject jObject = new JSONObject(value);

            if (jObject.has("login_type")) {
                // getInt accepts numbers and numeric strings. Any other value throws, and since
                // this field is read first, no later field is stored.
                editor.putInt("login_type", jObject.getInt("login_type"));
            }

            if (jObject.has("openid")) {
                String openid = jObject.getString("openid");
                if (!TextUtils.isEmpty(openid)) {
                    editor.putString("openid", openid);
                }
                // The uid is derived from the openid too, so an openid alone is enough to make
                // isLogin true. An openid that cannot be converted leaves the stored uid
                // unchanged.
                String uid = openid2uid(openid);
                if (!TextUtils.isEmpty(uid)) {
                    editor.putString("uid", uid);
                }
            }

            // This runs after the openid step, so a non-empty explicit uid overrides the derived
            // one: the later put on the same key wins.
            if (jObject.has("uid")) {
                String uid = jObject.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    editor.putString("uid", uid);
                }
            }

            // From here on, each field is copied only when it is present and non-empty; getString
            // turns non-string values such as numbers into their text.
            if (jObject.has("userName") && !TextUtils.isEmpty(jObject.getString("userName"))) {
                String userName = jObject.getString("userName");
                editor.putString("userName", userName);
            }

            if (jObject.has("nickName") && !TextUtils.isEmpty(jObject.getString("nickName"))) {
                String nickname = jObject.getString("nickName");
                editor.putString("nickName", nickname);
            }

            // The JSON field "gender" is stored under "userGender".
            if (jObject.has("gender") && !TextUtils.isEmpty(jObject.getString("gender"))) {
                String gender = jObject.getString("gender");
                editor.putString("userGender", gender);
            }

            // The JSON field "mobile" is stored under "phoneNum".
            if (jObject.has("mobile") && !TextUtils.isEmpty(jObject.getString("mobile"))) {
                String mobile = jObject.getString("mobile");
                editor.putString("phoneNum", mobile);
            }

            if (jObject.has("avatar") && !TextUtils.isEmpty(jObject.getString("avatar"))) {
                String avatar = jObject.getString("avatar");
                editor.putString("avatar", avatar);
            }

            if (jObject.has("realname") && !TextUtils.isEmpty(jObject.getString("realname"))) {
                String realname = jObject.getString("realname");
                editor.putString("realname", realname);
            }

            if (jObject.has("idcard") && !TextUtils.isEmpty(jObject.getString("idcard"))) {
                String idcard = jObject.getString("idcard");
                editor.putString("idcard", idcard);
            }

            if (jObject.has("vocation_id") && !TextUtils.isEmpty(jObject.getString("vocation_id"))) {
                String vocation_id = jObject.getString("vocation_id");
                editor.putString("vocation_id", vocation_id);
            }

            if (jObject.has("mobilecheck") && !TextUtils.isEmpty(jObject.getString("mobilecheck"))) {
                String mobilecheck = jObject.getString("mobilecheck");
                editor.putString("mobilecheck", mobilecheck);
            }

            if (jObject.has("birthday") && !TextUtils.isEmpty(jObject.getString("birthday"))) {
                String birthday = jObject.getString("birthday");
                editor.putString("birthday", birthday);
            }

            if (jObject.has("invite_code") && !TextUtils.isEmpty(jObject.getString("invite_code"))) {
                String invite_code = jObject.getString("invite_code");
                editor.putString("invite_code", invite_code);
            }

            if (jObject.has("from_invite_code") && !TextUtils.isEmpty(jObject.getString("from_invite_code"))) {
                String from_invite_code = jObject.getString("from_invite_code");
                editor.putString("from_invite_code", from_invite_code);
            }

            if (jObject.has("has_group") && !TextUtils.isEmpty(jObject.getString("has_group"))) {
                String has_group = jObject.getString("has_group");
                editor.putString("has_group", has_group);
            }

            // A JSON array here is stored as its JSON text, which getUserInfo later parses back
            // into a list.
            if (jObject.has("groups") && !TextUtils.isEmpty(jObject.getString("groups"))) {
                String groups = jObject.getString("groups");
                editor.putString("groups", groups);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit(); //提交结果
    }

    /**
     * Empty values are ignored, so this setter cannot clear a uid; clearInfo is the way to remove
     * it.
     */
    public void setUid(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value)) {
            editor.putString("uid", value);
        }
        editor.commit(); //提交结果
    }

    /**
     * Like updateInfo, stores the openid and the uid derived from it in one commit. An empty value
     * stores neither, since openid2uid returns "" for it, and a non-numeric openid is stored while
     * the uid stays as it was.
     */
    public void setOpenid(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value)) {
            editor.putString("openid", value);
        }
        String uid = openid2uid(value);
        if (!TextUtils.isEmpty(uid)) {
            editor.putString("uid", uid);
        }
        editor.commit(); //提交结果
    }

    public void setNickName(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value)) {
            editor.putString("nickName", value);
        }
        editor.commit(); //提交结果
    }

    /**
     * Each setter opens its own editor and commits once, so calling several in a row writes the
     * file several times; updateInfo puts the same keys into a single write.
     */
    public void setUserName(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("userName", value);
        editor.commit(); //提交结果
    }

    public void setUserGender(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("userGender", value);
        editor.commit(); //提交结果
    }

    public void setPhoneNumber(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("phoneNum", value);
        editor.commit(); //提交结果
    }

    public void setAvatar(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("avatar", value);
        editor.commit(); //提交结果
    }

    public void setRealName(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("realname", value);
        editor.commit(); //提交结果
    }

    public void setIdCard(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("idcard", value);
        editor.commit(); //提交结果
    }

    public void setBirthday(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("birthday", value);
        editor.commit(); //提交结果
    }

    public void setVocationId(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("vocation_id", value);
        editor.commit(); //提交结果
    }

    public void setMobileCheck(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("mobilecheck", value);
        editor.commit(); //提交结果
    }

    /**
     * Unlike the string setters, this writes any int, including 0.
     */
    public void setLoginType(int value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        editor.putInt("login_type", value);
        editor.commit(); //提交结果
    }

    public void setInviteCode(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("invite_code", value);
        editor.commit(); //提交结果
    }

    public void setFromInviteCode(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("from_invite_code", value);
        editor.commit(); //提交结果
    }

    /**
     * Stores the text as given; getUserInfo later parses it as a string-keyed map.
     */
    public void setExtra(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("extra", value);
        editor.commit(); //提交结果
    }

    /**
     * Serialises the map to JSON text before storing it. A null map leaves the stored value
     * unchanged, while an empty map is still written.
     */
    public void setExtra(Map<String, Object> value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (value != null)
            editor.putString("extra", JSONUtils.toJson(value));
        editor.commit(); //提交结果
    }

    public void setHasGroup(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("has_group", value);
        editor.commit(); //提交结果
    }

    public void setGroups(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("groups", value);
        editor.commit(); //提交结果
    }

    /**
     * 清空用户信息以及用户的Token
     */
    public void clearInfo() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        // This also removes login_Account and login_Password_MD5, which live in the same file.
        editor.clear();
        editor.commit(); //提交结果
        // The second file is named from the app key plus "_token". It needs its own editor because
        // Editor.clear only affects the file it came from.
        SharedPreferences token = PalauApplication.getContext().getSharedPreferences(AppCenter.INSTANCE.appkey() + "_token",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor tokenEditor = token.edit();
        tokenEditor.clear();
        tokenEditor.commit(); //提交结果
    }

    /**
     * Stores each non-empty argument, so an empty account or hash leaves the stored one in place.
     * The second value is stored exactly as passed, with no hashing here.
     */
    public void saveAccountAndPwd(String account, String pwdMD5) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(account))
            editor.putString("login_Account", account);
        if (!TextUtils.isEmpty(pwdMD5))
            editor.putString("login_Password_MD5", pwdMD5);
        editor.commit(); //提交结果
    }

    /**
     * Returns "" when nothing has been saved or after clearInfo.
     */
    public String getLoginAccount() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("login_Account", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public String getLoginPwdMD5() {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        String ret = spfs.getString("login_Password_MD5", "");
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public void setLoginAccount(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("login_Account", value);
        editor.commit(); //提交结果
    }

    public void setLoginPwdMD5(String value) {
        SharedPreferences spfs = PalauApplication.getContext().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfs.edit();
        if (!TextUtils.isEmpty(value))
            editor.putString("login_Password_MD5", value);
        editor.commit(); //提交结果
    }

    public static void main(String[] args) {

    }
}
