/*
 * One class serves both as the whole home-feed reply and as a single row of the feed list, with
 * show_type telling which row kind an object stands for. The setters let a row be built from the
 * reply's parts, such as one post put into baoliaoItem, one topic into huatiItemsBean, or the
 * circles and categories into their own fields. The nested classes hold the circle lists and the
 * hot topics; a topic item extends ShaiBarTopicItemBean and adds its position in the list.
 */
package com.synero.module.shaibar.bean;

import com.synero.module.ad.bean.AdCollection;
import com.synero.module.framework.bean.MetaData;

import java.io.Serializable;
import java.util.List;

/**
 * The community home feed's reply (ads, circles, topics, a page of posts) and, with show_type
 * set, one row of the feed: 1 questions header, 2 bbs circles, 3 topics header, 4 sort bar,
 * 5 post, 6 topic, 7 ad and circles.
 */
public class ShaiBarHomeTypeBean implements Serializable {

    /**
     * show_type and adsTopApp are public while the rest are private with accessors; show_type is
     * an int with no starting value of its own, so a row never given one reads 0, which is none of
     * the kinds 1 to 7.
     */
    public int show_type;
    public AdCollection adsTopApp;
    /**
     * baoliao holds a whole page of posts from the reply, whereas baoliaoItem holds a single post
     * of it for one feed row.
     */
    private MetaData<ShaiBarThreadsDetailBean> baoliao;
    private ShaiBarThreadsDetailBean baoliaoItem;
    private bbsAskingBean wenba;
    private QuanziBean quanzi;
    private CategorysBean categorys;
    private HuatiBean topics;
    private HuatiBean.HuatiItemsBean huatiItemsBean;
    /**
     * order is free text with a getter and setter; nothing here checks its value.
     */
    private String order;

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public MetaData<ShaiBarThreadsDetailBean> getBaoliao() {
        return baoliao;
    }

    public ShaiBarThreadsDetailBean getBaoliaoItem() {
        return baoliaoItem;
    }

    public void setBaoliaoItem(ShaiBarThreadsDetailBean baoliaoItem) {
        this.baoliaoItem = baoliaoItem;
    }

    public bbsAskingBean getWenba() {
        return wenba;
    }

    public void setWenba(bbsAskingBean wenba) {
        this.wenba = wenba;
    }

    public QuanziBean getQuanzi() {
        return quanzi;
    }

    public void setQuanzi(QuanziBean quanzi) {
        this.quanzi = quanzi;
    }

    public CategorysBean getCategorys() {
        return categorys;
    }

    public void setCategorys(CategorysBean categorys) {
        this.categorys = categorys;
    }

    public HuatiBean getTopics() {
        return topics;
    }

    public void setTopics(HuatiBean topics) {
        this.topics = topics;
    }

    public HuatiBean.HuatiItemsBean getHuatiItemsBean() {
        return huatiItemsBean;
    }

    public void setHuatiItemsBean(HuatiBean.HuatiItemsBean huatiItemsBean) {
        this.huatiItemsBean = huatiItemsBean;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * The bbs circles, under a title.
     */
    public static class QuanziBean implements Serializable {

        private String title;
        private List<ShaiBarCircleItemBean> items;

        public String getTitle() {
            return title;
        }

        public List<ShaiBarCircleItemBean> getItems() {
            return items;
        }
    }

    /**
     * The community's own circles.
     */
    public static class CategorysBean implements Serializable {

        private List<ShaiBarCircleItemBean> items;

        public List<ShaiBarCircleItemBean> getItems() {
            return items;
        }
    }

    /**
     * The hot topics, under a title; each keeps its place in the list (huatiIndex) for the
     * statistics.
     */
    public static class HuatiBean implements Serializable {

        private String title;
        private List<HuatiItemsBean> items;

        public String getTitle() {
            return title;
        }

        public List<HuatiItemsBean> getItems() {
            return items;
        }

        /**
         * HuatiItemsBean adds only huatiIndex to a topic; it is an int, so an item never given an
         * index reads 0, the same as the first place.
         */
        public static class HuatiItemsBean extends ShaiBarTopicItemBean {

            private int huatiIndex;

            public int getHuatiIndex() {
                return huatiIndex;
            }

            public void setHuatiIndex(int huatiIndex) {
                this.huatiIndex = huatiIndex;
            }
        }
    }
}
