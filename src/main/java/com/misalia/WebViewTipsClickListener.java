package com.misalia;

import com.misalia.gamelibrary.view.webview.CFGWebView;

/**
 * Keeps the web view whose tips dialog this listener was attached to.
 */
public final class WebViewTipsClickListener implements TipsClickListener {
    public final CFGWebView webView;

    public WebViewTipsClickListener(CFGWebView webView2) {
        this.webView = webView2;
    }
}
