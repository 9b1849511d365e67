/*
 * A city entry whose id and name can be set in code, while pinyin and first letter have no setters
 * and stay null unless deserialization fills them.
 */
package com.synero.module.weather.model;

import java.io.Serializable;

/*城市列表的一项，存入本地城市库*/
public class CityModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cityid;
	private String cityname;
	private String pinyin;
	private String firstletter;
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
	public String getPinyin() {
		return pinyin;
	}
	public String getFirstletter() {
		return firstletter;
	}
}
