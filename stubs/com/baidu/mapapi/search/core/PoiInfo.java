// Stand-in for Baidu maps (an outside service: it shows and finds nothing).
package com.baidu.mapapi.search.core;

public class PoiInfo {
}
