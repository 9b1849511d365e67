/*
 * Response wrapper that adds paging metadata and a single payload of type T to the BaseResult
 * fields, exposed through plain getters and setters.
 */
package com.synero.module.shaibar.bean;

import com.synero.module.framework.bean.BaseResult;
import com.synero.module.framework.bean.MetaBean;

public class ShaiBarData<T> extends BaseResult {

    public MetaBean _meta;

    public MetaBean get_meta() {
        return _meta;
    }

    public void set_meta(MetaBean _meta) {
        this._meta = _meta;
    }

    public T items;

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }
}
