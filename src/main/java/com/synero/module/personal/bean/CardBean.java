package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * Every field is a String, including ids and timestamps, so values arrive as text and need parsing
 * before any arithmetic.
 */
public class CardBean implements Serializable {

    /**
     * id : 1
     * card_id : 1
     * card_code : xxx
     * card_type : cash
     * title : 活动代金券
     * reduce_cost : 2元
     * begin_time : 1530565930
     * end_time : 123
     * description : 没有使用限制
     * is_to_expire : 0
     */

    public String id;
    public String card_id;
    public String card_code;
    public String card_type;
    public String title;
    /**
     * Display text that may carry a unit, as in the sample "2元", so it is not always a bare
     * number.
     */
    public String reduce_cost;
    /**
     * Sample values such as 1530565930 are epoch seconds held as text.
     */
    public String begin_time;
    public String end_time;
    public String description;
    /**
     * Flag sent as text, with "0" in the sample.
     */
    public String is_to_expire;
}
