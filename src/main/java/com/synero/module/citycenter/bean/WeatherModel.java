/*
 * Serializable weather snapshot for one city. It holds the current conditions, a list of future
 * entries, air data, the city id and name, and a background image string. The accessors are plain
 * getters and setters with no checks, so each field stays null until it is set.
 */
package com.synero.module.citycenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import com.synero.module.weather.model.AirWeatherData;
import com.synero.module.weather.model.FutureWeatherData;
import com.synero.module.weather.model.NowWeatherData;

public class WeatherModel implements Serializable{
    /**
     * A fixed id keeps old serialized data readable after compatible changes to the class, instead
     * of relying on an id the runtime computes from the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization writes these nested objects too, so NowWeatherData, FutureWeatherData and
     * AirWeatherData must themselves be serializable, or writing the model throws
     * NotSerializableException.
     */
    private NowWeatherData now;
    private ArrayList<FutureWeatherData> future;
    private AirWeatherData air;
    private String cityid;
    private String cityname;
    private String bgimage;

    public String getBgimage() {
        return bgimage;
    }

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    public NowWeatherData getNow() {
        return now;
    }

    public void setNow(NowWeatherData now) {
        this.now = now;
    }

    public ArrayList<FutureWeatherData> getFuture() {
        return future;
    }
    public void setFuture(ArrayList<FutureWeatherData> future) {
        this.future = future;
    }


    public AirWeatherData getAir() {
        return air;
    }

    public void setAir(AirWeatherData air) {
        this.air = air;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
