/*
 * Serializable weather record with text, temperature, and wind class and direction.
 */
package com.garmetra.common.bean

import java.io.Serializable

data class Weather(
    val text: String?,
    val temp: Double,
    val wind_class: String?,
    val wind_dir: String?
): Serializable
