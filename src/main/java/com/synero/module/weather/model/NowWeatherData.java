/*
 * A read-only snapshot of current conditions in which every value, including temperature, humidity
 * and the last update time, is stored as a string without conversion, and any missing value reads
 * as null.
 */
package com.synero.module.weather.model;

import java.io.Serializable;

/*当前天气：城市、温度、天气代码、星期、湿度、风力、更新时间*/
public class NowWeatherData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cityname;
	private String temperature;
	private String code;
	private String day;
	private String humidity;
	private String wind;
	private String last_update;
	public String getCityname() {
		return cityname;
	}
	public String getTemperature() {
		return temperature;
	}
	public String getCode() {
		return code;
	}
	public String getDay() {
		return day;
	}
	public String getHumidity() {
		return humidity;
	}
	public String getWind() {
		return wind;
	}
	public String getLast_update() {
		return last_update;
	}
}
