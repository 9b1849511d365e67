package com.garmetra.common.utils

import com.tencent.mmkv.MMKV

/** The program's key-value store (MMKV, opened by the Application); a null value removes the key. */
object SpUtils {
    /**
     * This is looked up on every call, so MMKV must be initialized before the first use.
     */
    private val kv: MMKV get() = MMKV.defaultMMKV()

    fun put(key: String, value: Any?) {
        when (value) {
            null -> kv.removeValueForKey(key)
            is Boolean -> kv.encode(key, value)
            else -> kv.encode(key, value.toString())
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = kv.getBoolean(key, defaultValue)

    fun getString(key: String, defaultValue: String? = null): String? = kv.getString(key, defaultValue)
}
