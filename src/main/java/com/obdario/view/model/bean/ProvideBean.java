/*
 * Pairs one name string with its list of CityBean entries.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvideBean implements Serializable{
	public String provide ; // 省份名字
	/**
	 * Starts as an empty ArrayList, so a new instance reports size 0 rather than null until
	 * setCityData or a direct assignment replaces it.
	 */
	public List<CityBean> cityData= new ArrayList<CityBean>(); // 城市名字
	public String getProvide() {
		return provide;
	}
	public void setProvide(String provide) {
		this.provide = provide;
	}
	public List<CityBean> getCityData() {
		return cityData;
	}
	public void setCityData(List<CityBean> cityData) {
		this.cityData = cityData;
	}

	
}
