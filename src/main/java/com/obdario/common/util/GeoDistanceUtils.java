/*
 * Great-circle distance in kilometres between two latitude/longitude points in degrees, by the
 * haversine formula on a sphere of radius 6378.137 km, rounded to four decimals.
 */
package com.obdario.common.util;

public class GeoDistanceUtils {
    /**
     * 计算两点之间距离
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return 公里，保留四位小数
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double a, b, s;
        lat1 = toRadians(lat1);
        lat2 = toRadians(lat2);
        a = lat1 - lat2;
        b = toRadians(lng1) - toRadians(lng2);
        // e.g. one degree of longitude on the equator: s = 2·asin(sin(0.0087266)) ≈ 0.0174533 rad,
        // times 6378.137 ≈ 111.3195 km.
        s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * earthRadiusKm;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    private static double earthRadiusKm = 6378.137;


    private static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }
}
