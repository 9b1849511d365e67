/*
 * Wraps the full city list; the setter stores the given list itself rather than a copy, so later
 * changes to that list show here.
 */
package com.synero.module.weather.model;

import java.io.Serializable;
import java.util.ArrayList;

/*城市列表接口解密后的全部城市*/
public class InitCityModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<CityModel> list;
	public ArrayList<CityModel> getList() {
		return list;
	}
	public void setList(ArrayList<CityModel> list) {
		this.list = list;
	}
}
