package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * 动态位置: a place the publisher picked (name, address, city, province and its point), sent with
 * a new blog.
 */
public class DynamicPositionEntity implements Serializable {

    private String name;
    private String addr;
    private String city;
    private String province;
    private Point point;

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Point getPoint() {
        return point;
    }

    /** 坐标 */
    public static class Point implements Serializable {
        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
