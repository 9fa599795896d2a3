// Stand-in for the GDT ad SDK (an ad service: it loads no ad and reports no fill).
package com.qq.e.comm.util;

public class AdError {
    public AdError(int a0, String a1) {
    }

    public Object getErrorCode() {  // GEN: callback.onAdError(error.getErrorCode(), error.getErrorMsg());
        return null;
    }

    public Object getErrorMsg() {  // GEN: callback.onAdError(error.getErrorCode(), error.getErrorMsg());
        return null;
    }
}
