// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

public class LocationClientOption {
    public static final String LocationMode = "LocationMode";

    public static class LocationMode {
    }

    public Object SetIgnoreCacheException(boolean a0) {  // GEN: option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        return null;
    }

    public Object setCoorType(String a0) {  // GEN: option.setCoorType("bd09ll");
        return null;
    }

    public Object setEnableSimulateGps(boolean a0) {  // GEN: option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        return null;
    }

    public Object setIgnoreKillProcess(boolean a0) {  // GEN: option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个
        return null;
    }

    public Object setIsNeedAddress(boolean a0) {  // GEN: option.setIsNeedAddress(true);//设置是否需要地址信息
        return null;
    }

    public void setIsNeedLocationPoiList(boolean a0) {  // GEN: option.setIsNeedLocationPoiList(true);
    }

    public Object setLocationNotify(boolean a0) {  // GEN: option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        return null;
    }

    public Object setNeedDeviceDirect(boolean a0) {  // GEN: option.setNeedDeviceDirect(true);//设置是否需要设备方向结果
        return null;
    }

    public Object setOpenGps(boolean a0) {  // GEN: option.setOpenGps(true);//可选，默认false,设置是否使用gps
        return null;
    }

    public Object setScanSpan(int a0) {  // GEN: option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        return null;
    }

    public void setWifiCacheTimeOut(int a0) {  // GEN: option.setWifiCacheTimeOut(5*60*1000);
    }
    public Object setLocationMode(Object a0) {  // GEN: option.setLocationMode(tempMode);//设置定位模式，高精度，低功耗，仅设备
        return null;
    }
}
