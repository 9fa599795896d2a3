// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk.api.v2.h5;

public interface ZJH5AdLoadListener {
    public void onAdLoaded(ZJH5Ad ad);

    public void onError(int code, String message);
}
