// Stand-in for the ZJ ad SDK (an ad service: it loads no ad and reports no fill).
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdLoadListener {
}
