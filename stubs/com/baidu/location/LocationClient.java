// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private LocationClientOption locOption;

    public LocationClient(android.content.Context a0) {
    }

    public void registerLocationListener(BDAbstractLocationListener a0) {
    }

    public void unRegisterLocationListener(BDAbstractLocationListener a0) {
    }

    /** With setLocOption, the property that Kotlin callers assign (client.locOption = ...). */
    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption a0) {
        locOption = a0;
    }

    public void start() {
    }

    public void stop() {
    }
}
