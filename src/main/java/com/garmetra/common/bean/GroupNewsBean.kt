/*
 * Models one news list item read from JSON plus optional ExtraBean details; ExtraBean also
 * implements Serializable, so the whole item serializes.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields reflectively, so listpics may hold null at runtime when its key is missing.
 */
data class GroupNewsBean(
    @SerializedName("metadata_id") val metadatid: Int,
    @SerializedName("doctype_id") val doctypeid: Int,
    @SerializedName("doc_type") val doctype: String?,
    @SerializedName("doc_words_count") val docwordscount: Int,
    @SerializedName("doc_pub_time") val docpubtime: String?,
    @SerializedName("news_sources") val newssources: String?,
    val original: Int,
    @SerializedName("list_title") val listtitle: String?,
    @SerializedName("list_style") val liststyle: Int,
    val url: String?,
    @SerializedName("list_pics") val listpics: List<String>,
    @SerializedName("extra") val extra: ExtraBean?
):Serializable
