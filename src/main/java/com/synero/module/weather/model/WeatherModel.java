/*
 * Holds the weather page's parsed response: a background image, current conditions, a list of
 * coming days, air data, and the city id and name, each read and written through plain accessors.
 */
package com.synero.module.weather.model;

import java.io.Serializable;
import java.util.ArrayList;

/*封装天气页面接口返回的数据*/
public class WeatherModel implements Serializable {
	/**
	 * Fixed serial version, so the serialization runtime checks instances against this value
	 * rather than one computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String bgimage;
	private NowWeatherData now;
	private ArrayList<FutureWeatherData> future;
	private AirWeatherData air;
	
	private String cityid;
	private String cityname;
	public String getBgimage() {
		return bgimage;
	}
	public void setBgimage(String image) {
		this.bgimage = image;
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
