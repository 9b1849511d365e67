package com.synero.module.information.model;

import com.synero.module.ad.bean.AdCollection;

import java.io.Serializable;
import java.util.List;

//资讯(新闻+卡片)
public class NewsAndCardBean implements Serializable {

    /**
     * Holds whichever kinds of content one list row needs; newsOrcardOrAdType tells the adapter
     * which of these fields to read.
     */
    public List<MessageItemBean> messageItemBeanList;
    public boolean canMessageAddMore;//消息流 能不能翻页

    public AdCollection ads;//广告

    public AdCollection ads2;//广告
    public AdCollection ads3;//广告
    public AdCollection ads4;//广告
    public AdCollection ads5;//广告
    public AdCollection ads6;//广告
    public AdCollection ads7;//广告
    public AdCollection ads8;//广告
    public AdCollection ads9;//广告
    public AdCollection adsTopApp;//广告
    /**
     * Starts true, so a new row sets its ads up again unless a caller clears it.
     */
    public boolean adViewPageRefresh = true;//条目刷新 广告是否重新初始化

    public NewsInfoBean newsBean;
    public List<AppInfoBean> modules;//模块
    public List<AppInfoPageBean> modulesPage;//模块页面
    public CardBean cardBean;//卡片
    public SearchAllBean.AppOrCategoryBean searchBean;//搜索结果

    public int newsOrcardOrAdType;

    public boolean show_search;//列表是否显示搜索列
    /**
     * A string flag, not a boolean like show_search; "1" means show.
     */
    public String show_district;//列表是否显示选择区县 1是显示

    public int duration;//首页动画 显示多长时间
}
