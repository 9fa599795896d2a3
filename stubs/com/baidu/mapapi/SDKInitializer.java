// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi;

public class SDKInitializer {
    public static Object initialize(Object a0) {
        return null;
    }
}
