package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * description:卡券详情
 */

public class CardDetailBean implements Serializable {


    /**
     * card_id : 1
     * card_code : bcf9da0a0986f9cb43b9705a40f27e9a
     * card_type : cash
     * title : 冬季回馈
     * reduce_cost : 50.00
     * begin_time : 1534464000
     * end_time : 1534723200
     * detail : 代金券使用说明
     */

    public String card_id;
    /**
     * Both times below are epoch seconds as text; the sample spans 1534464000 to 1534723200, which
     * is 259200 seconds, or three days.
     */
    public String card_code;
    public String card_type;
    public String title;
    public String reduce_cost;
    public String begin_time;
    public String end_time;
    public String detail;
}
