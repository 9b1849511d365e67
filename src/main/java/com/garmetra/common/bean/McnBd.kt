package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

/** GET mcn: the most influential accounts and the news of the government and the enterprise clouds. */
data class McnBd(
    @SerializedName("mcn_influence") val mcnInfluence: MutableList<Recommend>?,
    @SerializedName("government_cloud_news") val governmentCloudNews: List<NewsList>?,
    @SerializedName("enterprise_cloud_news") val enterpriseCloudNews: List<NewsList>?
)
