/*
 * Shows the page given by the "url" extra in a transparent, non-scrolling web view inside a
 * title-less activity. onCreate reads the URL and prepares the web view, then loadContent starts
 * the load and installs a client. That client hands every non-empty navigation URL to
 * ConfigResponseParser.handleUrl instead of loading it in place. The static instance field points
 * to the live activity from the end of onCreate until onDestroy.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.obdario.R;

public class QinmiduPopDetailActivity extends Activity {
    private String url;
    private RensaVioWebView webView;

    public static QinmiduPopDetailActivity instance;

    private void loadUrlFromIntent() {
        this.url = getIntent().getStringExtra("url");
    }

    /**
     * Returns true for every input after handing it to ConfigResponseParser.handleUrl, so any URL
     * passed here counts as handled.
     */
    private boolean openUrlExternally(String str) {
        ConfigResponseParser.handleUrl(str, this);
        return true;
    }

    @SuppressLint("JavascriptInterface")
    public void loadContent(String str) {
        this.webView.loadUrlWithHeaders(str);
        this.webView.setFocusable(true);
        this.webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View webView, WebRequestInfo webRequestInfo, WebCallbackBase webCallbackBase) {
                super.onPageStarted(webView, webRequestInfo, webCallbackBase);
                if (QinmiduPopDetailActivity.this.webView != null) {
                    QinmiduPopDetailActivity.this.webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo webRequestInfo) {
                // Null requests and empty URLs fall through to the default handling. Any other URL
                // goes to openUrlExternally, which returns true, so the web view never loads it
                // itself.
                if (webRequestInfo != null && StringUtils2.isNotEmpty(webRequestInfo.getUrl())
                        && QinmiduPopDetailActivity.this.openUrlExternally(webRequestInfo.getUrl())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, webRequestInfo);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131493129);

        // The URL must be read before loadContent, which passes it straight on. A missing extra
        // gives null.
        loadUrlFromIntent();
        this.webView = (RensaVioWebView) findViewById(R.id.web_view);
        this.webView.initWithDefaultModel();
        this.webView.stopLoading();
        this.webView.setScrollEnabled(false);
        this.webView.makeTransparent();
        loadContent(this.url);
        // instance is set only after loading has begun. onDestroy destroys the web view before
        // clearing it.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.destroyWebView();
        }
        instance = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
