/*
 * One forecast day kept entirely as strings, so the low and high temperatures and the weather code
 * need parsing and a null check before any comparison or arithmetic.
 */
package com.synero.module.weather.model;

import java.io.Serializable;

/*某一天的预报：日期、星期、最低/最高温度、天气代码和天气描述*/
public class FutureWeatherData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String day;
	private String low;
	private String high;
	private String code;
	private String weatherstate;
	public String getDate() {
		return date;
	}
	public String getDay() {
		return day;
	}
	public String getLow() {
		return low;
	}
	public String getHigh() {
		return high;
	}
	public String getCode() {
		return code;
	}
	public String getWeatherstate() {
		return weatherstate;
	}
}
