// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk;

public class ZjUser {
    public ZjUser(String a0, String a1, String a2) {
    }
}
