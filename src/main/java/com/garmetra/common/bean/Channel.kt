/*
 * Serializable holder of nullable focus image, news and top headline lists.
 */
package com.garmetra.common.bean

import java.io.Serializable

data class Channel(

	val focus_images: List<FocusImage>?,
	val news_list: List<NewsList>?,
	val top_headlines: List<TopHeadlines>?
) : Serializable
