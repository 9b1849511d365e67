package com.synero.module.shareandreport.bean;

import java.util.ArrayList;

/**
 * 分享的数据对象
 */

public class ShareBean {
    /* 标题*/
    public  String title ;
    /* 正文*/
    public  String ct ;
    /* 分享链接*/
    public  String url ;
    /* 图片*/
    public  String imageUrl;

    /* 要分享的平台信息*/
    public ArrayList<String> platform;
}
