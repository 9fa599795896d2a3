// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker: its position, its icon and how far up (in pixels) the icon is drawn. */
public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private int yOffset;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions yOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public int getYOffset() {
        return yOffset;
    }
}
