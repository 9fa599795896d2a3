// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.map;

/** Something drawn on the map; the stand-in draws nothing. */
public class Overlay {
    private final OverlayOptions options;
    private BaiduMap map;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public OverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
