// Stand-in for the GDT ad SDK (an ad service: it loads no ad and reports no fill).
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public static class Builder {
    }
}
