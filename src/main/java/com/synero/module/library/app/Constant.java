/*
 * Holds process-wide static values: login type codes along with a mutable current loginType,
 * longitude/latitude pairs, key strings for location data, directory paths, push identifiers and a
 * style number. Apart from the login codes, every field is mutable, so any code can read or
 * overwrite it at any time.
 */
package com.synero.module.library.app;

public class Constant {

    /**
     * Starts at 0, which equals LOGIN_TYPE_DEFAULT, not LOGIN_TYPE_NO_HISTORY.
     */
    public static int loginType;

    public static final int LOGIN_TYPE_NO_HISTORY = -1;
    public static final int LOGIN_TYPE_SINA = 1;
    public static final int LOGIN_TYPE_TENCENT = 2;
    public static final int LOGIN_TYPE_RENREN = 3;
    public static final int LOGIN_TYPE_EMAIL = 11;
    public static final int LOGIN_TYPE_DEFAULT = 0;
    public static final int LOGIN_TYPE_WEIXIN = 6;
    public static final int LOGIN_TYPE_QQ = 7;


    /**
     * Boxed Doubles start at 0.0, so an unset coordinate reads the same as a real zero.
     */
    public static Double lng = Double.valueOf(0);
    public static Double lat = Double.valueOf(0);


    public static Double lng_gcj02 = Double.valueOf(0);
    public static Double lat_gcj02 = Double.valueOf(0);

    public static Double native_lng = Double.valueOf(0);
    public static Double native_lat = Double.valueOf(0);

    public static String LOCATION_CITY_KEY = "location_city";
    public static String LOCATION_CITY_KEY_CODE = "location_citycode";
    public static String LOCATION_ADDRESS_KEY = "location_address";


    public static String LOCATION_province_KEY      = "LOCATION_province_KEY";
    public static String LOCATION_city_KEY          = "LOCATION_city_KEY";
    public static String LOCATION_district_KEY      = "LOCATION_district_KEY";



    //图片下载存放的位置
    public static String IMAGE_CACHE_DIR = "";
    //下载文件存放的位置
    public static String DOWNLOAD_DIR = "";
    //PLAYER存放的位置
    public static String PLAYER_DIR = "";
    //AUDIO存放的位置
    public static String AUDIO_DIR = "";


    /**
     * Starts as an empty string and keeps it until something assigns a value.
     */
    public static String deviceToken = "";
    public static String push_channel = "";

    /**
     * Not final, unlike the login codes, so its default of 2 can be changed at runtime.
     */
    public static int Style_Information_Flow = 2;

}
