// Stand-in for Tencent X5 web view (a native browser core: the system web view is used).
package com.tencent.smtt.sdk;

public class WebSettings {

    private final android.webkit.WebSettings settings;

    public WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    /** The system web view keeps no application cache: nothing to switch. */
    public void setAppCacheEnabled(boolean enabled) {
    }
}
