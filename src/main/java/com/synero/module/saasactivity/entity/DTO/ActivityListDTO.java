/*
 * Holds one page of the activity list response: _meta carries the paging fields the home fragment
 * reads (current page and page count), and items holds that page's activities.
 */
package com.synero.module.saasactivity.entity.DTO;

import com.synero.module.saasactivity.entity.ActivityItemEntity;
import com.synero.module.saasactivity.entity.MetaEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表接受DTO
 */
public class ActivityListDTO implements Serializable {
    private MetaEntity _meta;
    private List<ActivityItemEntity> items;

    public MetaEntity get_meta() {
        return _meta;
    }

    public void set_meta(MetaEntity _meta) {
        this._meta = _meta;
    }

    public List<ActivityItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ActivityItemEntity> items) {
        this.items = items;
    }
}
