// Stand-in for Alipay face verification (an outside service: it verifies no one).
package com.alipay.face.api;

import android.app.Activity;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(android.app.Activity a0) {
        return new ZIMFacade();
    }
}
