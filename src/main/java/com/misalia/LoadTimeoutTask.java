package com.misalia;

import com.misalia.gamelibrary.view.webview.CFGWebView;

import java.util.TimerTask;

/**
 * 加载进度超时：在 UI 线程上重试加载（WebViewRetryTask）
 */
public final class LoadTimeoutTask extends TimerTask {
    public final CFGWebView webView;

    public LoadTimeoutTask(CFGWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        Object message = webView.tipTexts == null ? null : webView.tipTexts.get("TipsOne");
        webView.post(new WebViewRetryTask(webView, message == null ? "" : message.toString()));
    }
}
