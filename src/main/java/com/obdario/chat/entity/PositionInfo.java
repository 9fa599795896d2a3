package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * 位置消息的内容：地点名称、地址、经纬度与地图截图地址（消息扩展 positionInfo，Gson 解析）。
 * 经纬度以字符串保存；选点页作为 Intent extra 传回，位置详情页从 extra 读取。
 */
public class PositionInfo implements Serializable {
    private String name;
    private String address;
    private String latitude;
    private String longitude;
    private String mapUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

}
