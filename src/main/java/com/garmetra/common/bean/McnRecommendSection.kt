/*
 * Section row wrapping either a title or a NewsList body for a sectioned list.
 */
package com.garmetra.common.bean

import section.SectionItemTypeResolver
import com.chad.library.adapter.base.entity.SectionEntity

data class McnRecommendSection(
    val title: String?,
    val body: NewsList?,
) : SectionEntity {
    /**
     * Any non-null title makes this a header, even when body is also set.
     */
    override val isHeader: Boolean get() = (title != null)
    override val itemType: Int
        get() {
            // SectionItemTypeResolver picks the row type from this whole object.
            return SectionItemTypeResolver.resolveItemType(this)
        }
}
