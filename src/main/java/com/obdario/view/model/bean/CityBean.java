/*
 * Pairs a city name with a list of area strings.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityBean implements Serializable {

    public String city;
    /**
     * Begins as an empty ArrayList, so getAreaData stays non-null unless setAreaData is given
     * null.
     */
    public List<String> areaData = new ArrayList<>();

    public List<String> getAreaData() {
        return areaData;
    }

    public void setAreaData(List<String> areaData) {
        this.areaData = areaData;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
