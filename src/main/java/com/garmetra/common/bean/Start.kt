/*
 * Gson fills startPage from start_page and systemParams from system_params, and either may be
 * null.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

data class Start (
    @SerializedName("start_page") val startPage: Splash?,
    @SerializedName("system_params") val systemParams: SystemParams?
)
