package com.obdario.chat.entity;

/**
 * 位置消息的内容：地点名称、地址与地图截图地址（消息扩展 positionInfo，Gson 解析）。
 */
public class PositionInfo {
    private String name;
    private String address;
    private String mapUrl;

    public String getName() {
        return name;
    }


    public String getAddress() {
        return address;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

}
