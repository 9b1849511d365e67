/*
 * Mutable holder for three text lines.
 */
package com.garmetra.common.bean

/**
 * Each line defaults to the text "null", not a null reference.
 */
data class Info (
        var line1: String?="null",
        var line2: String?="null",
        var line3: String?="null"
)
