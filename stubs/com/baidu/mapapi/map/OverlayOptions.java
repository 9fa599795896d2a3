// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.map;

/** What to draw on the map (a marker and the like). */
public abstract class OverlayOptions {
}
