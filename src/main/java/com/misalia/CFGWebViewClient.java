/*
 * Gives a CFGWebView its page-load callbacks and keeps that view's reloading, loaded and progress
 * fields in step. It also injects JavaScript once per page. onPageStarted clears the three fields.
 * The first loaded resource whose URL ends in .js, .css, .json, .bin or .wasm sets reloading and
 * calls CFGWebView.injectJsCode, so later resources on the same page skip injection.
 */
package com.misalia;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misalia.gamelibrary.utils.CFFP;
import com.misalia.gamelibrary.utils.CFL;
import com.misalia.gamelibrary.view.webview.CFGWebView;

public final class CFGWebViewClient extends WebViewClient {

    public final CFGWebView webView;

    public CFGWebViewClient(CFGWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        final int DUMMY = CFGWebView.FLAG_NONE;
        CFL.info("CFGame_CFGWebView", "onLoadResource:" + url);
        super.onLoadResource(view, url);

        // reloading is the once-per-page guard and is set before injecting, so a .css that arrives
        // after a .js does not inject a second time.
        if (!webView.reloading) {
            CFL.info("CFGame_CFGWebView", "checkToInjectJs:" + url);
            // 首次加载脚本或资源文件时注入 JS
            if (!CFFP.empty(url) && (url.endsWith(".js") || url.endsWith(".css") || url.endsWith(".json")
                    || url.endsWith(".bin") || url.endsWith(".wasm"))) {
                webView.reloading = true;
                CFGWebView.injectJsCode(webView, view);
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        final int DUMMY = CFGWebView.FLAG_NONE;
        CFL.info("CFGame_CFGWebView", "onPageFinished:" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        final int DUMMY = CFGWebView.FLAG_NONE;
        CFL.info("CFGame_CFGWebView", "onPageStarted:" + url);
        super.onPageStarted(view, url, favicon);

        webView.reloading = false;
        webView.loaded = false;
        webView.progress = 0;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        final int DUMMY = CFGWebView.FLAG_NONE;
        CFL.info("CFGame_CFGWebView", "should url loading:" + url);

        // Empty or non-http URLs fall back to the default handling. http and https URLs are loaded
        // in this view and reported as handled, with the guard cleared so the new page can inject
        // again.
        if (CFFP.empty(url) || !url.startsWith("http")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        webView.reloading = false;
        view.loadUrl(url);
        return true;
    }


}
