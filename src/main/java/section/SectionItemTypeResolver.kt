package section

import com.chad.library.adapter.base.entity.SectionEntity

/** The view type of a section row: the header type for a header, else the normal type. */
object SectionItemTypeResolver {
    /**
     * Only these two values are ever returned, so callers need a layout for each.
     */
    fun resolveItemType(entity: SectionEntity): Int =
        if (entity.isHeader) SectionEntity.HEADER_TYPE else SectionEntity.NORMAL_TYPE
}
