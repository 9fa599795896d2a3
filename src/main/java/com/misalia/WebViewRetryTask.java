/*
 * Retries loading a CFGWebView after an error, tracking attempts in the view's retryCount. While
 * the count is at most 1, it shows message as a short toast, increments the count and reloads.
 * After that it cancels and clears the view's timer. If the page is not ready, it also overlays a
 * full-size TipsDialogView whose clicks go to a WebViewTipsClickListener.
 */
package com.misalia;

import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.misalia.gamelibrary.view.webview.CFGWebView;

import java.util.Timer;

public final class WebViewRetryTask implements Runnable {
    public final CFGWebView webView;
    public final String message;

    @Override
    public final void run() {
        CFGWebView view = this.webView;
        // Example: starting from 0, the first two runs reload and the third stops retrying.
        if (view.retryCount > 1) {
            Timer timer = view.timer;
            if (timer != null) {
                timer.cancel();
                view.timer = null;
            }
            if (!view.ready) {
                view.tipsView = new TipsDialogView(view.getContext(), view.tipTexts, view.statusId);
                // Width and height of -1 are MATCH_PARENT, placed at 0,0, so the tips cover the
                // whole web view.
                view.addView(view.tipsView, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
                view.bringChildToFront(view.tipsView);
                view.tipsView.setOnTipsClickListener(new WebViewTipsClickListener(view));
                return;
            }
            return;
        }
        Toast.makeText(view.getContext(), this.message, Toast.LENGTH_SHORT).show();
        view.retryCount++;
        view.reloadPage();
    }

    public WebViewRetryTask(CFGWebView webView, String message) {
        this.webView = webView;
        this.message = message;
    }
}
