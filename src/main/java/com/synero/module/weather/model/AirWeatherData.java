/*
 * Holds one air-quality report as plain strings, including the index and each pollutant reading,
 * so callers must parse the numbers and allow null for any field that was never filled.
 */
package com.synero.module.weather.model;

import java.io.Serializable;

/*空气质量：AQI、等级、各项污染物和建议*/
public class AirWeatherData implements Serializable {
	/**
	 * Fixed at 1 so streams written earlier still read back while the field list stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private String aqi;
	private String quality;
	private String pm25;
	private String pm10;
	private String no2;
	private String so2;
	private String co;
	private String o3;
	private String suggestion;
	public String getAqi() {
		return aqi;
	}
	public String getQuality() {
		return quality;
	}
	public String getPm25() {
		return pm25;
	}
	public String getPm10() {
		return pm10;
	}
	public String getNo2() {
		return no2;
	}
	public String getSo2() {
		return so2;
	}
	public String getCo() {
		return co;
	}
	public String getO3() {
		return o3;
	}
	public String getSuggestion() {
		return suggestion;
	}
}
