/*
 * Wraps one optional list of Recommend items under a data field.
 */
package com.garmetra.common.bean

data class McnRecommend(val data: List<Recommend>?)
