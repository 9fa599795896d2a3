package com.obdario.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Nearby users show their distance: GeoDistanceUtils gives it in km, to four decimals. */
public class GeoDistanceUtilsTest {

    @Test
    public void distanceBetweenTwoCitiesInKilometres() {
        // Beijing (39.9042, 116.4074) to Shanghai (31.2304, 121.4737): about 1068 km
        double km = GeoDistanceUtils.getDistance(39.9042, 116.4074, 31.2304, 121.4737);
        assertEquals(1068.4, km, 1.0);
        assertEquals(km, Math.round(km * 10000) / 10000.0, 0.0);
        assertEquals(0.0, GeoDistanceUtils.getDistance(30, 120, 30, 120), 0.0);
    }
}
