package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor and Gson keeps these
 * defaults for absent keys. Docpicturelist and Share are Serializable too, so an Article can be
 * written whole.
 */
data class Article(

	@SerializedName("metadata_id") val id: Int = 0,
	@SerializedName("abstract") val summary: String? = null,
	val title: String? = null,
	@SerializedName("channel_id") val channelid: Int = 0,
	@SerializedName("chnl_name") val channelname: String? = null,
	val keywords: String? = null,
	val list_pics: List<Docpicturelist>? = null,
	@SerializedName("dolike_open") val dolikeopen: Int = 0,
	@SerializedName("dolike_virtual") val dolikevirtual: Int = 0,
	val dolike: Int = 0,
	@SerializedName("html_content") val htmlcontent: String? = null,
	val content: String? = null,
	val signatureauthor: String? = null,
	@SerializedName("comment_num") val commentnum: Int = 0,
	@SerializedName("comment_set") val commentset: Int = 0,
	@SerializedName("is_collection") val iscollection: Int = 0,
	val url: String? = null,
    var share: Share? = null
) : Serializable
