/*
 * Serializable response body that splits the service list into a hot group and a custom group.
 * Either one is null until it is set.
 */
package com.synero.module.citycenter.bean;

import java.io.Serializable;
import java.util.List;

public class AppListBean implements Serializable {

    private HotServiceBean hot;
    private CustomBean custom;

    public HotServiceBean getHot() {
        return hot;
    }

    public void setHot(HotServiceBean hot) {
        this.hot = hot;
    }

    public CustomBean getCustom() {
        return custom;
    }

    public void setCustom(CustomBean custom) {
        this.custom = custom;
    }


    /**
     * Wraps the custom group's list of CustomServiceBean entries under "items".
     */
    public static class CustomBean {
        private List<CustomServiceBean> items;

        public List<CustomServiceBean> getItems() {
            return items;
        }

        public void setItems(List<CustomServiceBean> items) {
            this.items = items;
        }

    }
}
