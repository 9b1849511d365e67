/*
 * Serializable titled group of CityModuleBean entries for the hot-services grid. The title and
 * items stay null until they are set.
 */
package com.synero.module.citycenter.bean;

import java.io.Serializable;
import java.util.List;

public class HotServiceBean implements Serializable {

    private String title;
    private List<CityModuleBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CityModuleBean> getItems() {
        return items;
    }

    public void setItems(List<CityModuleBean> items) {
        this.items = items;
    }


    /**
     * Prints the title and the list. Each item shows through its own toString, and a null list
     * prints as "null".
     */
    @Override
    public String toString() {
        return "HotServiceBean{" +
                "title='" + title + '\'' +
                ", items=" + items +
                '}';
    }
}
