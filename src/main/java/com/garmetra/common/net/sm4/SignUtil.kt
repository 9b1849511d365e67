package com.garmetra.common.net.sm4

import com.garmetra.common.utils.SpUtils
import java.security.MessageDigest
import java.util.UUID

/** The device's id (made once and kept) and the sign that goes with it. */
object SignUtil {
    /**
     * The first call stores a random id, and later calls return that same one. The sign below
     * depends on it.
     */
    fun getUniqueId(): String {
        return SpUtils.getString("KEY_UNIQUE_ID")
            ?: UUID.randomUUID().toString().also { SpUtils.put("KEY_UNIQUE_ID", it) }
    }

    /** MD5 of the device id, in hex. */
    fun getSign(): String {
        // Each of the 16 digest bytes becomes two lowercase hex digits, so the sign is always 32
        // characters.
        return MessageDigest.getInstance("MD5").digest(getUniqueId().toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
