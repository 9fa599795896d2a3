// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.utils;

public class DistanceUtil {
    public static double getDistance(Object a0, Object a1) {
        return 0;
    }
}
