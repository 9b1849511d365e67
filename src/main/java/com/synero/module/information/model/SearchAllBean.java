/*
 * Holds the result of getSearchInfoData and getOldSearchInfoData: applications and categories as
 * AppOrCategoryBean lists, subject and other news as NewsInfoBean lists, and paging metadata in
 * _meta. The four lists are independent and any of them may be null when not set.
 */
package com.synero.module.information.model;

import com.synero.module.framework.bean.MetaBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchAllBean implements Serializable {

    /**
     * application : [{"title":"急急急","pic":"aaaa","info":"哈哈"},{"title":"急急急","pic":"aaa","info":"哈哈"}]
     * category : [{"title":"我是标题","pic":"aaa","info":"哈哈"},{"title":"我是第二次","pic":"aaa","info":"哈哈"}]
     * subject_news : [{"title":"dsa","images":[...],"dispatch":{"action":"news","params":{"id":123},"url":""}}]
     * other_news : [{"title":"fdsf","images":[...],"dispatch":{"action":"news","params":{"id":125},"url":""}}]
     */

    public MetaBean _meta;
    /**
     * The getters return these lists themselves, not copies, so a caller that edits one changes
     * this bean.
     */
    public ArrayList<AppOrCategoryBean> application;
    public ArrayList<AppOrCategoryBean> category;
    public ArrayList<NewsInfoBean> subject_news;
    public ArrayList<NewsInfoBean> other_news;

    public ArrayList<AppOrCategoryBean> getApplication() {
        return application;
    }

    public void setApplication(ArrayList<AppOrCategoryBean> application) {
        this.application = application;
    }

    public ArrayList<AppOrCategoryBean> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<AppOrCategoryBean> category) {
        this.category = category;
    }

    public ArrayList<NewsInfoBean> getSubject_news() {
        return subject_news;
    }

    public void setSubject_news(ArrayList<NewsInfoBean> subject_news) {
        this.subject_news = subject_news;
    }

    public ArrayList<NewsInfoBean> getOther_news() {
        return other_news;
    }

    public void setOther_news(ArrayList<NewsInfoBean> other_news) {
        this.other_news = other_news;
    }

    /**
     * Shared entry type for both the application and the category lists; static nested, so it can
     * be built and held on its own, as the searchBean field of NewsAndCardBean does.
     */
    public static class AppOrCategoryBean implements Serializable {
        /**
         * title : 急急急
         * pic : aaaa
         * info : 哈哈
         */

        private String title;
        private String pic;
        private String info;
        /**
         * Held as a plain String, like the dispatch field of NewsInfoBean, so any reading of its
         * contents happens in the caller.
         */
        private String dispatch;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDispatch() {
            return dispatch;
        }

        public void setDispatch(String dispatch) {
            this.dispatch = dispatch;
        }
    }
}
