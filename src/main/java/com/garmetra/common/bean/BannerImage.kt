/*
 * Carries one nullable srcpicurl string for a banner picture.
 */
package com.garmetra.common.bean

data class BannerImage(

	val srcpicurl: String?

)
