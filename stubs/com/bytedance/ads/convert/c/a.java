// Stand-in for the ByteDance (Ocean Engine) ad-conversion SDK's config (an ad service: it reports nothing).
package com.bytedance.ads.convert.c;

public class a {
    /** Hands the SDK a device id (OAID, Android id) when it asks. */
    public interface IdProvider {
        String get();
    }

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
    }

    public void h(IdProvider androidIdProvider) {
    }

    public void i(IdProvider oaidProvider) {
    }

    public void j(boolean enabled) {
    }

    public void k(boolean enabled) {
    }

    public void l(boolean enabled) {
    }

    public void m(boolean enabled) {
    }
}
