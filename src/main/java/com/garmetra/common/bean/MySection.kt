/*
 * Pairs a header flag with any payload for a sectioned list adapter.
 */
package com.garmetra.common.bean

import com.chad.library.adapter.base.entity.JSectionEntity

data class MySection(override val isHeader: Boolean,
                     var bean: Any? = null) : JSectionEntity()
