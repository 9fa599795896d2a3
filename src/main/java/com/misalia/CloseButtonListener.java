/*
 * Closes a tips dialog. If the dialog holds a click listener, the listener is cast to
 * WebViewTipsClickListener. The web view's tips view is then removed, its ready flag and dialog
 * reference are cleared, its status is set to 900001 and its progress is redrawn. Finally the
 * dialog view detaches itself from its parent.
 */
package com.misalia;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.gamelibrary.view.webview.CFGWebView;

public final class CloseButtonListener implements View.OnClickListener {
    public final TipsDialogView holder;

    @Override
    public final void onClick(View view) {
        TipsClickListener tipsClickListener = this.holder.tipsClickListener;
        if (tipsClickListener != null) {
            // Any listener type other than WebViewTipsClickListener throws ClassCastException at
            // this cast.
            WebViewTipsClickListener webViewTipsClickListener = (WebViewTipsClickListener) tipsClickListener;
            webViewTipsClickListener.webView.removeView(webViewTipsClickListener.webView.tipsView);
            webViewTipsClickListener.webView.ready = false;
            webViewTipsClickListener.webView.dialog = null;
            CFGWebView cFGWebView = webViewTipsClickListener.webView;
            cFGWebView.statusId = 900001;
            cFGWebView.updateProgress(cFGWebView.progress);
        }
        TipsDialogView tipsDialogView = this.holder;
        // Once removed, getParent() returns null, so a second click skips the detach.
        if (tipsDialogView.getParent() != null && (tipsDialogView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) tipsDialogView.getParent()).removeView(tipsDialogView);
        }
    }

    public CloseButtonListener(TipsDialogView tipsDialogView) {
        this.holder = tipsDialogView;
    }
}
