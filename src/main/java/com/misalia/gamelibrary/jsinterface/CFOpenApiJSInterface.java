package com.misalia.gamelibrary.jsinterface;

import android.webkit.JavascriptInterface;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.view.webview.CFGWebView;

/**
 * 游戏页面（window.CFGameOpenApi）调用宿主：取配置、打开充值页、打开宿主页面、关闭游戏页
 */
public class CFOpenApiJSInterface {
    private final CFGWebView webView;

    public CFOpenApiJSInterface(CFGWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String getGameConfig(String request) {
        return CFGameSDK.gCFCallback == null ? "" : CFGameSDK.gCFCallback.onGetGameConfig(request);
    }

    @JavascriptInterface
    public void openChargePage() {
        if (CFGameSDK.gCFCallback != null) {
            webView.post(CFGameSDK.gCFCallback::onOpenChargePage);
        }
    }

    @JavascriptInterface
    public void openPlatformPage(String page, String params) {
        if (CFGameSDK.gCFCallback != null) {
            webView.post(() -> CFGameSDK.gCFCallback.openPlatformPage(page, params));
        }
    }

    @JavascriptInterface
    public void closePage() {
        if (CFGameSDK.gCFCallback != null) {
            webView.post(CFGameSDK.gCFCallback::onGamePageClose);
        }
    }
}
