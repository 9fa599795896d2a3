// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(android.content.Context a0) {
    }

    public Object registerLocationListener(Object a0) {  // GEN: mLocationClient.registerLocationListener(mListener);   //注册监听函数
        return null;
    }

    public void setLocOption(LocationClientOption a0) {  // GEN: locationClient.setLocOption(option);
    }

    public void start() {  // GEN: locationClient.start();
    }

    public void stop() {  // GEN: locationClient.stop();
    }
}
