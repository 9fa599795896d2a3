package com.misalia.gamelibrary.jsinterface;

import android.webkit.JavascriptInterface;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.view.webview.CFGWebView;

/**
 * 游戏页面（window.CFGameRTC）请求拉取他人 / 推送自己的语音
 */
public class CFGameRTCJSInterface {
    private final CFGWebView webView;

    public CFGameRTCJSInterface(CFGWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public boolean pullOtherRTC(String uid, boolean pull) {
        return CFGameSDK.gCFRTCCallback != null && CFGameSDK.gCFRTCCallback.onCFGamePullOtherRTC(uid, pull);
    }

    @JavascriptInterface
    public boolean pushSelfRTC(boolean push) {
        return CFGameSDK.gCFRTCCallback != null && CFGameSDK.gCFRTCCallback.onCFGamePushSelfRTC(push);
    }
}
