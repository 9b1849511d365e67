/*
 * Maps JSON file metadata through Gson: hash, MIME type, object and original names, byte size and
 * size text, storage mode and path, suffix and URL.
 */
package com.garmetra.common.bean

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so absent JSON keys become null.
 */
data class VideoUp(
    @SerializedName("hash")
    val hash: String?,
    @SerializedName("mime_type")
    val mimeType: String?,
    @SerializedName("object_name")
    val objectName: String?,
    @SerializedName("origin_name")
    val originName: String?,
    @SerializedName("size_byte")
    val sizeByte: Int?,
    @SerializedName("size_info")
    val sizeInfo: String?,
    @SerializedName("storage_mode")
    val storageMode: String?,
    @SerializedName("storage_path")
    val storagePath: String?,
    @SerializedName("suffix")
    val suffix: String?,
    @SerializedName("url")
    val url: String?
)
