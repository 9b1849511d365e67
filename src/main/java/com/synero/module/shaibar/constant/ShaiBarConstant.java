/*
 * Shared static values: host URLs resolved once when the class first loads, a mutable display
 * flag, and fixed action strings used for broadcasts and tab changes.
 */
package com.synero.module.shaibar.constant;

import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.utils.AppCenter;

import java.util.Map;

/**
 * shaibar_asking_host casts the host config's "map" value to a Map, reads its "News" entry and
 * appends "asking/"; if either lookup yields null, class initialization throws. The non-final
 * fields can be reassigned by any caller.
 */
public class ShaiBarConstant {

    /** 晒吧多多host */
    public static String shaibar_host = HostConstant.App_Host;
    /** 提问用的host */
    public static String shaibar_asking_host = ((Map) AppCenter.INSTANCE.HostConfig().get("map")).get("News").toString() + "asking/";
    /** 晒吧多多积分host */
    public static String SHAIBAR_CREDIT_HOST = HostConstant.Api_Host;
    /** 是否需要显示提问的跑马灯 */
    public static boolean showAsking_item=false;

    /** 改变晒吧多多pager */
    public static final String change_bbs_tab = "change_bbs_tab";

    /** 回复成功的刷新广播 */
    public static final String DATAREFRESH = "com.synero.datarefresh";

    /** 音乐播放的Service给Activity发送value的IntentFilter参数匹配 */
    public static final String AUDIO_PLAYER_ACTION = "com.synero.refresh";
}
