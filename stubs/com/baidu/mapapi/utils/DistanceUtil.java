// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.utils;

public class DistanceUtil {
    public static double getDistance(Object a0, Object a1) {  // GEN: double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), new LatLng(ent
        return 0;
    }
}
