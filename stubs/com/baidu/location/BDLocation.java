// Stand-in for Baidu location (an outside service): a fix, where the device is.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    /** A fix at that point, in degrees. */
    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return null;
    }

    public String getCoorType() {
        return "";
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocType() {
        return 0;
    }

    public double getLongitude() {
        return longitude;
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
