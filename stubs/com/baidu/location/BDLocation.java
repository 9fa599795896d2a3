// Stand-in for Baidu location (an outside service): a fix, where the device is, with the places around it
// (the maps search stand-in's, within 1 km) and the city of the nearest.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final List<PoiInfo> around;

    /** A fix at that point, in degrees. */
    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        around = GeoCoder.near(new LatLng(latitude, longitude), 1000);
    }

    public String getCity() {
        return around.isEmpty() ? null : around.get(0).city;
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
        List<Poi> pois = new ArrayList<>();
        for (PoiInfo place : around) {
            pois.add(new Poi(place.name, place.address));
        }
        return pois;
    }

    public String getProvince() {
        return null;
    }

    public float getRadius() {
        return 0;
    }
}
