// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
