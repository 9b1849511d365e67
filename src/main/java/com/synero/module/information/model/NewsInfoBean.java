package com.synero.module.information.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页 --> 资讯(新闻) Bean
 */
public class NewsInfoBean implements Serializable {


    /**
     * dispatch : {"action":"news","params":{"id":149},"url":""}
     * id : 149
     * tag : 狂欢节
     * tag_color : #BB3323
     * show_type : 2   //1为3条小图，2为1条大图
     * card_type : 1
     * card_sub_type : 1
     * card_sub_style : 1
     * card_url : aa
     * card_fixed : 1
     * card_title : 卡片
     * foot_left : 卡片
     * foot_right : 左边
     * title : 新闻标题
     *
     */

    public int is_gift;
    /**
     * Dispatch arrives as a JSON object in the sample but is declared a String, so the parser must
     * be set up to keep it as raw text.
     */
    public String dispatch;
    public String id;
    public String tag_color;
    public String tag;
    public String play_url;
    /**
     * Per the sample, 1 shows three small images and 2 shows one large image.
     */
    public String show_type;
    public String card_type;
    public String card_sub_type;
    public String card_sub_style;
    public String card_url;
    public String card_fixed;
    public String card_title;
    public String card_tag;
    public String foot_left;
    public String foot_right;
    public String title;
    /**
     * Filled from the images array; null when the key is absent.
     */
    public String[] images;
    public ArrayList<CardInfoBean> items;

}
