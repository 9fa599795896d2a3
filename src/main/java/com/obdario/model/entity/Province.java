package com.obdario.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份及其城市（assets 中省市数据的一项）
 */
public class Province implements Serializable {
    /** 省份名称 */
    public String state;
    /** 城市名称 */
    public ArrayList<String> cities;

    public String getProvince() {
        return state;
    }

    public void setProvince(String province) {
        this.state = province;
    }

    public ArrayList<String> getCityArray() {
        return cities;
    }

    public void setCityArray(ArrayList<String> cityArray) {
        this.cities = cityArray;
    }
}
