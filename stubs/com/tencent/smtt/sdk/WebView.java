// Stand-in for Tencent X5 web view (a native browser core: the system web view is used).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The X5 core's settings over the system web view's. */
    public WebSettings getX5WebSetting() {
        return new WebSettings(getSettings());
    }
}
