// Stand-in for Baidu location (an outside service: it finds no location).
package com.baidu.location;

public class Poi {

    private String name;
    private String tags;
    private String addr;

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getAddr() {
        return addr;
    }
}
