// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

public class Poi {
}
