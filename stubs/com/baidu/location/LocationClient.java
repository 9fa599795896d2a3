// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(android.content.Context a0) {
    }

    public Object registerLocationListener(Object a0) {
        return null;
    }

    public void setLocOption(LocationClientOption a0) {
    }

    public void start() {
    }

    public void stop() {
    }
}
