package com.misalia.gamelibrary.jsinterface;

import android.webkit.JavascriptInterface;

import com.misalia.GameFinishLoadEvent;
import com.misalia.GameLoadingProgressEvent;
import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.GameStateDispatcher;
import com.misalia.gamelibrary.utils.CFCoreUtils;
import com.misalia.gamelibrary.view.webview.CFGWebView;

/**
 * 游戏页面（window.CFGameLife）上报加载进度、加载完成与游戏状态
 */
public class CFGameLifeJSInterface {
    private final CFGWebView webView;
    private int lastProgress;

    public CFGameLifeJSInterface(CFGWebView webView) {
        this.webView = webView;
    }

    /** 重新加载页面前清零进度 */
    public void resetProgress() {
        lastProgress = 0;
        webView.progress = 0;
    }

    @JavascriptInterface
    public void onLoadingProgress(int progress) {
        if (progress < lastProgress) {
            return;
        }
        lastProgress = progress;
        CFCoreUtils.send(new GameLoadingProgressEvent(progress));
    }

    @JavascriptInterface
    public void onGameFinishLoad() {
        CFCoreUtils.send(new GameFinishLoadEvent());
        if (CFGameSDK.gCFGameLifecycle != null) {
            CFGameSDK.gCFGameLifecycle.onGameDidFinishLoad();
        }
    }

    @JavascriptInterface
    public void onGameStateChange(String state) {
        GameStateDispatcher.dispatchGameState(state);
    }

    @JavascriptInterface
    public void onGameOver() {
        if (CFGameSDK.gCFGameLifecycle != null) {
            CFGameSDK.gCFGameLifecycle.onGameOver();
        }
    }
}
