// Stand-in for the ByteDance (Ocean Engine) ad-conversion SDK's config (an ad service: it reports nothing).
package com.bytedance.ads.convert.c;

public class a {
    /** Hands the SDK a device id (OAID, Android id) when it asks. */
    public interface IdProvider {
        String get();
    }

    private boolean autoSendLaunchEvent;
    private IdProvider oaidProvider;
    private IdProvider androidIdProvider;

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    public void h(IdProvider androidIdProvider) {
        this.androidIdProvider = androidIdProvider;
    }

    public void i(IdProvider oaidProvider) {
        this.oaidProvider = oaidProvider;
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
