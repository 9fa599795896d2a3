/*
 * Reset action of the tips dialog. If a listener is set, it is cast to WebViewTipsClickListener,
 * and the web view reloads its page, clears its ready flag and dialog, takes status 900001 and
 * resets its retry count to 0. The dialog view then removes itself from its parent. Unlike the
 * close action, it leaves the tips view in place and does not redraw progress.
 */
package com.misalia;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.gamelibrary.view.webview.CFGWebView;

public final class ResetButtonListener implements View.OnClickListener {
    public final TipsDialogView holder;

    @Override
    public final void onClick(View view) {
        TipsClickListener tipsClickListener = this.holder.tipsClickListener;
        if (tipsClickListener != null) {
            WebViewTipsClickListener webViewTipsClickListener = (WebViewTipsClickListener) tipsClickListener;
            int flag = CFGWebView.FLAG_NONE;
            webViewTipsClickListener.webView.reloadPage();
            webViewTipsClickListener.webView.ready = false;
            webViewTipsClickListener.webView.dialog = null;
            webViewTipsClickListener.webView.statusId = 900001;
            webViewTipsClickListener.webView.retryCount = 0;
        }
        TipsDialogView tipsDialogView = this.holder;
        if (tipsDialogView.getParent() != null && (tipsDialogView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) tipsDialogView.getParent()).removeView(tipsDialogView);
        }
    }

    public ResetButtonListener(TipsDialogView tipsDialogView) {
        this.holder = tipsDialogView;
    }
}
