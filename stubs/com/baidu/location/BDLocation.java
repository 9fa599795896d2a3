// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

public class BDLocation {
    public Object getCity() {  // GEN: String city = location.getCity();
        return null;
    }

    public String getCoorType() {  // GEN: String coorType = location.getCoorType();
        return "";
    }

    public Object getLatitude() {  // GEN: double lat = location.getLatitude();
        return null;
    }

    public Object getLocType() {  // GEN: if (location.getLocType() == 62 && context != null
        return null;
    }

    public Object getLongitude() {  // GEN: double lon = location.getLongitude();
        return null;
    }

    public Object getPoiList() {  // GEN: Poi poi = bdLocation.getPoiList().get(0);
        return null;
    }

    public Object getProvince() {  // GEN: province = bdLocation.getProvince();
        return null;
    }

    public float getRadius() {  // GEN: float radius = location.getRadius();
        return 0;
    }
}
