/*
 * Runnable that, when run, loads the stored URL into the webView field of its GameLoadCallback
 * owner.
 */
package com.misalia;

public final class LoadUrlTask implements Runnable {
    public final GameLoadCallback owner;
    public final String url;

    public LoadUrlTask(GameLoadCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        owner.webView.loadUrl(this.url);
    }
}
