/*
 * Each method opens one screen through ARouter by its path, putting the item's id, address, title
 * or share object under that screen's own keys. goModule picks the method from the item's type,
 * and the others can also be called directly.
 */
package com.garmetra.home.util

import com.alibaba.android.arouter.launcher.ARouter
import com.garmetra.common.bean.NewsList

/**
 * Opens a news item on the screen for its kind (doctype_id): 2 an atlas, 3 a special topic, 4 a
 * link and 8 a live page on the web page, any other an article.
 */
object IntentUtil {
    fun goModule(item: NewsList?) {
        // A null item opens nothing.
        item ?: return
        when (item.type) {
            2 -> goImg(item)
            3 -> goSp(item)
            4, 8 -> goWeb(item)
            else -> goArticle(item)
        }
    }

    fun goArticle(item: NewsList) {
        goArticle(item.metadataid, item.url, item.title)
    }

    fun goArticle(id: Int, url: String?, title: String?) {
        // The article's id, address and title go under key_article_id, web_path and web_title.
        ARouter.getInstance().build("/home/ArticleActivity")
            .withInt("key_article_id", id)
            .withString("web_path", url)
            .withString("web_title", title)
            .navigation()
    }

    fun goImg(item: NewsList) {
        ARouter.getInstance().build("/home/AtlasActivity")
            .withInt("key_id", item.metadataid)
            .withString("key_title", item.title)
            .navigation()
    }

    fun goSp(item: NewsList) {
        // The special topic takes its id under the plain key id, unlike the atlas's key_id.
        ARouter.getInstance().build("/home/SpecialActivity")
            .withInt("id", item.metadataid)
            .withSerializable("share", item.share)
            .navigation()
    }

    fun goWeb(item: NewsList) {
        ARouter.getInstance().build("/home/WebCustomActivity")
            .withString("web_path", item.url)
            .withString("web_title", item.title)
            .withSerializable("share", item.share)
            .navigation()
    }

    fun goFeedBack() {
        ARouter.getInstance().build("/home/FeedBackActivity").navigation()
    }

    fun goUgc() {
        // The report screen is given a fixed title.
        ARouter.getInstance().build("/home/UgcActivity")
            .withString("key_title", "我要爆料")
            .navigation()
    }
}
