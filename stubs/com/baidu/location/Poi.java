// Stand-in for Baidu location (an outside service): a place around a fix.
package com.baidu.location;

public class Poi {

    private String name;
    private String tags;
    private String addr;

    Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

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
