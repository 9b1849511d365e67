/*
 * Carries a response's items field as one encrypted string, which WeatherHttpService decrypts and
 * parses.
 */
package com.synero.module.weather.http;

import java.io.Serializable;

public class WeatherAESResult implements Serializable {

    public String items;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

}
