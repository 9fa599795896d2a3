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
            List<Object[]> near = new ArrayList<>();
            for (Object[] place : PLACES) {
                if (metres(option.location, (Double) place[3], (Double) place[4]) <= option.radius) {
                    near.add(place);
                }
            }
            near.sort(Comparator.comparingDouble(place -> metres(option.location, (Double) place[3], (Double) place[4])));
            for (int i = option.pageNum * option.pageSize; i < near.size() && i < (option.pageNum + 1) * option.pageSize; i++) {
                PoiInfo poi = new PoiInfo();
                poi.name = (String) near.get(i)[0];
                poi.address = (String) near.get(i)[1];
                poi.city = (String) near.get(i)[2];
                poi.location = new LatLng((Double) near.get(i)[3], (Double) near.get(i)[4]);
                result.getPoiList().add(poi);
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
