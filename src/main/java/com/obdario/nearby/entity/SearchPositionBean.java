package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 搜索地区: the province and city chosen for a search.
 */
public class SearchPositionBean implements Serializable {

    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
