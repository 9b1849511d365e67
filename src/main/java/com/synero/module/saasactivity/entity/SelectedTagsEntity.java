/*
 * Holds the filter's chosen state, area and activity tags. The constructor fills all three with
 * new TagEntity objects, so the getters return non-null until a setter replaces one.
 */
package com.synero.module.saasactivity.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择的标签数据
 */
public class SelectedTagsEntity implements Serializable {
    /** 状态标签 */
    private TagEntity stateTag;
    /** 地址标签 */
    private TagEntity areaTag;
    /** 活动标签 */
    private TagEntity tagTag;

    public SelectedTagsEntity() {
        stateTag = new TagEntity();
        areaTag = new TagEntity();
        tagTag = new TagEntity();
    }

    public TagEntity getStateTag() {
        return stateTag;
    }

    public void setStateTag(TagEntity stateTag) {
        this.stateTag = stateTag;
    }

    public TagEntity getAreaTag() {
        return areaTag;
    }

    public void setAreaTag(TagEntity areaTag) {
        this.areaTag = areaTag;
    }

    public TagEntity getTagTag() {
        return tagTag;
    }

    public void setTagTag(TagEntity tagTag) {
        this.tagTag = tagTag;
    }

    public List<TagEntity> getArray() {
        // Returns a new list on each call, always in the order state, area, tag. The elements are
        // the objects this entity holds, so editing them edits the selection.
        List<TagEntity> array = new ArrayList<>();
        array.add(stateTag);
        array.add(areaTag);
        array.add(tagTag);
        return array;
    }
}
