// Stand-in for Baidu maps (an outside service). A reverse geocode answers, on the main thread, the
// places of its own table (PLACES) within the radius asked of the point, nearest first, a page at a
// time, as the map's search of the places around a point answers; none there: nothing found.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    /** The places this stand-in knows: name, address, city, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"西湖", "杭州市西湖区龙井路1号", "杭州市", 30.2590, 120.1300},
            {"断桥残雪", "杭州市西湖区北山街", "杭州市", 30.2615, 120.1510},
            {"雷峰塔", "杭州市西湖区南山路15号", "杭州市", 30.2311, 120.1488},
            {"苏堤春晓", "杭州市西湖区苏堤", "杭州市", 30.2466, 120.1388},
            {"湖滨银泰", "杭州市上城区延安路258号", "杭州市", 30.2570, 120.1637},
            {"天安门广场", "北京市东城区东长安街", "北京市", 39.9055, 116.3976},
            {"故宫博物院", "北京市东城区景山前街4号", "北京市", 39.9163, 116.3972},
            {"王府井", "北京市东城区王府井大街", "北京市", 39.9139, 116.4109},
    };

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option != null && option.location != null) {
            List<PoiInfo> near = near(option.location, option.radius);
            for (int i = option.pageNum * option.pageSize; i < near.size() && i < (option.pageNum + 1) * option.pageSize; i++) {
                result.getPoiList().add(near.get(i));
            }
            if (!result.getPoiList().isEmpty()) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * The places of the table within the radius (metres) of the point, nearest first: the search that a reverse
     * geocode pages (the stand-in's own member, which the location client's fix and the backend stand-in's place
     * list also ask, as the real ones ask the maps service).
     */
    public static List<PoiInfo> near(LatLng point, int radius) {
        List<PoiInfo> near = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (metres(point, (Double) place[3], (Double) place[4]) <= radius) {
                PoiInfo poi = new PoiInfo();
                poi.name = (String) place[0];
                poi.address = (String) place[1];
                poi.city = (String) place[2];
                poi.location = new LatLng((Double) place[3], (Double) place[4]);
                near.add(poi);
            }
        }
        near.sort(Comparator.comparingDouble(poi -> metres(point, poi.location.latitude, poi.location.longitude)));
        return near;
    }

    /** The distance in metres between the point and a place's coordinates (on a sphere). */
    private static double metres(LatLng from, double latitude, double longitude) {
        double dLat = Math.toRadians(latitude - from.latitude);
        double dLon = Math.toRadians(longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public void destroy() {
        listener = null;
    }
}
