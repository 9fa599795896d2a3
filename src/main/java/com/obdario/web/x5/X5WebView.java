package com.obdario.web.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.ValueCallback2;
import com.obdario.web.webkit.WebKitWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view behind RensaVioWebView: hands its page events to the app's own clients.
 */
public class X5WebView extends WebView {

    private boolean scrollEnabled = true;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Settings the app's pages need: scripts, DOM storage, pages fitted to the view. */
    public void initSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
    }

    /** Whether the page can be scrolled by the user (scroll bars shown with it). */
    public void updateState(boolean scrollable) {
        setScrollEnabled(scrollable);
        setVerticalScrollBarEnabled(scrollable);
        setHorizontalScrollBarEnabled(scrollable);
    }

    public void setRensaVioWebChromeClient(RensaVioWebChromeClient client) {
        setWebChromeClient(WebKitWebView.chromeClient(client));
    }

    public void setRensaVioWebViewClient(RensaVioWebViewClient client) {
        setWebViewClient(WebKitWebView.viewClient(client));
    }

    public void evaluateJavascript(String script, final ValueCallback2<String> callback) {
        super.evaluateJavascript(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    public void evaluateJs(String script, ValueCallback2<String> callback) {
        evaluateJavascript(script, callback);
    }

    /** The X5 core's extension string, for the debug log (the stand-in core has none). */
    public String getX5WebViewExtensionString() {
        return "";
    }

    public void cancelLoading() {
        stopLoading();
    }

    public void setMixedContentMode(int mode) {
        getSettings().setMixedContentMode(mode);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public boolean handleCustomUrl(String url) {
        return WebKitWebView.goBackTo(this, url);
    }
}
