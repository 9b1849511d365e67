/*
 * One row of the city-service list. The type value, "0" for ads and 1 to 3 in the comment below,
 * decides which field the row's view holder reads.
 */
package com.synero.module.citycenter.bean;

import com.synero.module.ad.bean.AdCollection;

import java.io.Serializable;

public class CityItem implements Serializable {
    /**
     * type :  1 天气栏
     *         2 hot应用
     *         3 custom应用
     */
    public String type;
    public AdCollection ads;
    public int duration;
    /**
     * Starts true, so the ad pager replays unless a caller clears it.
     */
    public boolean adViewPageRefresh = true;//默认会重新播放
    public WeatherModel homeWeatherBean;
    public HotServiceBean hot;
    public CustomServiceBean custom;

    public AreasBean areasBean;
}
