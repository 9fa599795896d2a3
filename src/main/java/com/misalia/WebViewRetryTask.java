package com.misalia;

import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.misalia.gamelibrary.view.webview.CFGWebView;

import java.util.Timer;

/**
 * Retries a failed page load. It reloads until retryCount exceeds 1, then stops the timer and
 * shows a tips dialog.
 */
public final class WebViewRetryTask implements Runnable {
    public final CFGWebView webView;
    public final String message;

    @Override
    public final void run() {
        CFGWebView webView1 = this.webView;
        // Past the limit the timer is cancelled and nulled. The dialog is added only if the page
        // never became ready.
        if (webView1.retryCount > 1) {
            Timer timer1 = webView1.timer;
            if (timer1 != null) {
                timer1.cancel();
                webView1.timer = null;
            }
            if (!webView1.ready) {
                webView1.tipsView = new TipsDialogView(webView1.getContext(), webView1.tipTexts, webView1.statusId);
                // Widths of -1 mean MATCH_PARENT at the origin, so the dialog covers the whole web
                // view.
                webView1.addView(webView1.tipsView, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
                webView1.bringChildToFront(webView1.tipsView);
                webView1.tipsView.setOnTipsClickListener(new WebViewTipsClickListener(webView1));
                return;
            }
            return;
        }
        Toast.makeText(webView1.getContext(), this.message, Toast.LENGTH_SHORT).show();
        webView1.retryCount++;
        webView1.reloadPage();
    }

    public WebViewRetryTask(CFGWebView webView1, String message1) {
        this.webView = webView1;
        this.message = message1;
    }
}
