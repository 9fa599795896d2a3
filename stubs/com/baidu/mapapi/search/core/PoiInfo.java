// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: its name, address, city and position. */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
