/*
 * Response wrapper like the single-payload one, except that items is a List of T and it also
 * carries an admin reply bean alongside the paging metadata.
 */
package com.synero.module.shaibar.bean;

import com.synero.module.framework.bean.BaseResult;
import com.synero.module.framework.bean.MetaBean;

import java.util.List;

public class ShaiBarMetaData<T> extends BaseResult {

    public MetaBean _meta;

    public MetaBean get_meta() {
        return _meta;
    }

    public void set_meta(MetaBean _meta) {
        this._meta = _meta;
    }

    public List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Private, unlike the other fields, so code must use the accessors; a reflection-based parser
     * such as Gson still fills it directly.
     */
    private ShaiBarAdminReplyBean admin_reply_data;

    public ShaiBarAdminReplyBean getAdmin_reply_data() {
        return admin_reply_data;
    }

    public void setAdmin_reply_data(ShaiBarAdminReplyBean admin_reply_data) {
        this.admin_reply_data = admin_reply_data;
    }
}
