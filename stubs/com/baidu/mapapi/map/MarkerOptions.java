// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker: its position, its icon and how far up (in pixels) the icon is drawn. */
public class MarkerOptions extends OverlayOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        return this;
    }
}
