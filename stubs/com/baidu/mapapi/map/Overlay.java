// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.map;

/** Something drawn on the map; the stand-in draws nothing. */
public class Overlay {
    Overlay(BaiduMap map, OverlayOptions options) {
    }
}
