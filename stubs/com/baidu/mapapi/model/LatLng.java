// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.model;

public class LatLng {
    public LatLng(double a0, double a1) {
    }
}
