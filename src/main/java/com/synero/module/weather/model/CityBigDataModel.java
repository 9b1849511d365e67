/*
 * Carries only a city code; with no setter, it is filled only by something that writes the field
 * directly, such as deserialization.
 */
package com.synero.module.weather.model;

import java.io.Serializable;

/*用户收藏的城市*/
public class CityBigDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String city_code;
	public String getCity_code() {
		return city_code;
	}
}
