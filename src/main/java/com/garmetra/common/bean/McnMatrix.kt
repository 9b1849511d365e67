/*
 * Section row wrapping either a title or a Recommend body for a sectioned list.
 */
package com.garmetra.common.bean

import section.SectionItemTypeResolver
import com.chad.library.adapter.base.entity.SectionEntity

data class McnMatrix(
    val title: String?,
    val body: Recommend?,
) : SectionEntity {
    /**
     * Any non-null title makes this a header, even when body is also set.
     */
    override val isHeader: Boolean get() = (title != null)
    override val itemType: Int
        get() {
            // The row type is chosen by SectionItemTypeResolver from this whole object.
            return SectionItemTypeResolver.resolveItemType(this)
        }
}
