// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }


    public Object SetIgnoreCacheException(boolean a0) {
        return null;
    }

    public Object setCoorType(String a0) {
        return null;
    }

    public Object setEnableSimulateGps(boolean a0) {
        return null;
    }

    public Object setIgnoreKillProcess(boolean a0) {
        return null;
    }

    public Object setIsNeedAddress(boolean a0) {
        return null;
    }

    public void setIsNeedLocationPoiList(boolean a0) {
    }

    public Object setLocationNotify(boolean a0) {
        return null;
    }

    public Object setNeedDeviceDirect(boolean a0) {
        return null;
    }

    public Object setOpenGps(boolean a0) {
        return null;
    }

    public Object setScanSpan(int a0) {
        return null;
    }

    public void setWifiCacheTimeOut(int a0) {
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    /** With setLocationMode, the property that Kotlin callers assign (option.locationMode = ...). */
    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode a0) {
        locationMode = a0;
    }
}
