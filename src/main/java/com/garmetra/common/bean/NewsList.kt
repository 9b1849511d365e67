/*
 * Models one news list entry parsed by Gson and gives a multi-type adapter its layout key through
 * itemType. itemType is not stored; it is worked out from type on every read, so changing type
 * changes the layout the entry gets.
 */
package com.garmetra.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NewsList : MultiItemEntity, Serializable {
    override val itemType: Int
        get() = selectType(type)


    // Only doc types 7, 8 and 10 keep their own layout; everything else shares one
    private fun selectType(type: Int): Int = when (type) {
        // Example: doctype_id 8 yields itemType 8, while 0, the default when the field is absent,
        // yields 99999.
        7, 8, 10 -> type
        else -> 99999
    }


    var extra: ExtraBean? = null //广告属性
    var share: Share? = null
    @SerializedName("list_pics") var listpics: List<String>? = null// 封面
    /**
     * Read through selectType each time itemType is asked for; style plays no part in choosing the
     * layout.
     */
    @SerializedName("doctype_id") var type: Int = 0 // 类型
    @SerializedName("read_count") var readcount: Int = 0 // 阅读量
    @SerializedName("virtual_increment") var virtualincrement: Int = 0
    @SerializedName("list_title") var title: String? = "" // 标题
    @SerializedName("abstract") var summary: String? = ""// 摘要
    @SerializedName("doc_type") var doctype: String? = ""
    @SerializedName("news_sources") var newssources: String? = "" // 新闻来源
    @SerializedName("list_style") var style: Int = 0
    @SerializedName("group_news") var groupnews: List<GroupNewsBean>? = null
    var url: String? = ""
    @SerializedName("metadata_id") var metadataid: Int = 0 // list id
    @SerializedName("doc_pub_time") var docpubtime: String? = ""
    @SerializedName("attach_video") var attachvideo: String? = ""// 视频

}
