// Stand-in for the ZJ ad SDK (com.zj.zjsdk; an ad service), which no registry serves: it loads no ad
// and reports no fill.
package com.zj.zjsdk;

public class ZjUser {

    public ZjUser(String userId, String nickname, String avatar) {
    }
}
