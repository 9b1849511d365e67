/*
 * Holds string constants used as broadcast action names, for channel switching, loading earlier
 * unseen items, pull-to-refresh and an area pop-up; each value equals its field name.
 */
package com.synero.module.information.util;

//广播
public class IFBroadcastActionUtil {
    public static final String ACTION_CHANGE_CHANNEL = "ACTION_CHANGE_CHANNEL";//切换频道
    public static final String Action_Load_More_Message = "Action_Load_More_Message";//加载上一页的没看到的资讯
    public static final String action_refresh_all_category = "action_refresh_all_category";//下拉刷新
    public static final String action_refresh_all = "action_refresh_all";//下拉刷新
    public static final String ACTION_SHOW_AREA_POP = "ACTION_SHOW_AREA_POP"; //地区弹框
}
