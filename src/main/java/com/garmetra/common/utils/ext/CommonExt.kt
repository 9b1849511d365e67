/*
 * Null-tolerant helpers, usable as Kotlin extensions and as CommonExt statics from Java. The
 * @JvmName variants keep apart overloads whose JVM signatures would otherwise clash.
 */
@file:JvmName("CommonExt")

package com.garmetra.common.utils.ext

/** The value, or [other] when it is null. */
fun <T> T?.orElse(other: T): T = this ?: other

/**
 * On the JVM this has the same signature as the extension above, hence its own Java name.
 */
@JvmName("orElseOf")
fun <T> orElse(value: T?, other: T): T = value ?: other

fun CharSequence?.isNotNullAndEmpty(): Boolean = !isNullOrEmpty()

fun Collection<*>?.isNotNullAndEmpty(): Boolean = !isNullOrEmpty()

@JvmName("isNotNullAndEmptyOf")
fun isNotNullAndEmpty(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()

@JvmName("isNotNullAndEmptyText")
fun isNotNullAndEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

/** A null Boolean counts as false. */
val Boolean?.condition: Boolean get() = this ?: false
