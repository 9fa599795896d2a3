package com.misalia;

import com.misalia.gamelibrary.view.webview.CFGWebView;

/**
 * GameSdkInternal.loadGame 的结果：本地已有最新包时加载本地代理地址，否则加载远端地址 url
 */
public final class GameLoadCallback {
    public final CFGWebView webView;
    public final String url;

    public GameLoadCallback(CFGWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public final void onLoadLocalUrl(String localUrl) {
        webView.loadingMethod = "local";
        webView.post(new LoadUrlTask(this, localUrl));
    }

    public final void onLoadRemote() {
        webView.loadingMethod = "url";
        webView.post(new LoadUrlTask(this, url));
    }
}
