// Stand-in for Baidu maps (com.baidu.mapapi; an outside service), which no registry serves.
// A point in degrees.
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
