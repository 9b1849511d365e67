/*
 * Pairs one McnInfo from account_info with an optional news_list of NewsList items; both
 * Serializable.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class McnDetail(
    @SerializedName("account_info") val mcnInfo: McnInfo,
    @SerializedName("news_list") val list: List<NewsList>?
) : Serializable
