package com.misalia;

import com.misalia.gamelibrary.view.webview.CFGWebView;

/**
 * Registered on the retry tips of a web view that failed to load.
 */
public final class WebViewTipsClickListener implements TipsClickListener {
    public final CFGWebView webView;

    public WebViewTipsClickListener(CFGWebView webView) {
        this.webView = webView;
    }
}
