// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

public class BDLocation {
    public String getCity() {
        return null;
    }

    public String getCoorType() {
        return "";
    }

    public double getLatitude() {
        return 0;
    }

    public int getLocType() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public java.util.List<Poi> getPoiList() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public float getRadius() {
        return 0;
    }
}
