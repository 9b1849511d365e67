/*
 * Serializable holder for the weather response, whose payload arrives as a single string in items.
 */
package com.synero.module.citycenter.http;

import java.io.Serializable;

public class CWeatherAESResult implements Serializable {
    public String items;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}
