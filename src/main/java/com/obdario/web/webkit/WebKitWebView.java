package com.obdario.web.webkit;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebRequestInfo;

/**
 * The system web view behind RensaVioWebView: hands its page events to the app's own clients.
 */
public class WebKitWebView extends WebView {

    private boolean scrollEnabled = true;

    public WebKitWebView(Context context) {
        super(context);
    }

    public WebKitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebKitWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebSettings getAndroiddWebSetting() {
        return getSettings();
    }

    public void setRensaVioWebChromeClient(RensaVioWebChromeClient client) {
        setWebChromeClient(chromeClient(client));
    }

    public void setRensaVioWebViewClient(RensaVioWebViewClient client) {
        setWebViewClient(viewClient(client));
    }

    public void evaluateJavascript(String script, final ValueCallback2<String> callback) {
        super.evaluateJavascript(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    /** The system web view has no X5 core. */
    public String getX5WebViewExtensionString() {
        return "";
    }

    public void cancelLoading() {
        stopLoading();
    }

    public void setMixedContentMode(int mode) {
        getSettings().setMixedContentMode(mode);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Goes back to the history entry of url, skipping the pages opened after it; false when
     * the history holds no earlier entry of url.
     */
    public boolean handleCustomUrl(String url) {
        return goBackTo(this, url);
    }

    public static boolean goBackTo(WebView view, String url) {
        if (url == null) {
            return false;
        }
        WebBackForwardList history = view.copyBackForwardList();
        int current = history.getCurrentIndex();
        for (int i = current - 1; i >= 0; i--) {
            if (url.equals(history.getItemAtIndex(i).getUrl())) {
                view.goBackOrForward(i - current);
                return true;
            }
        }
        return false;
    }

    static WebRequestInfo request(String url) {
        WebRequestInfo request = new WebRequestInfo();
        request.setUrl(url);
        if (url != null) {
            request.setUri(Uri.parse(url));
        }
        return request;
    }

    /** The app's chrome client as the system's. */
    public static WebChromeClient chromeClient(final RensaVioWebChromeClient client) {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                RensaVioWebChromeClient.FileChooserParams chooser = new RensaVioWebChromeClient.FileChooserParams();
                if (params != null) {
                    chooser.setAcceptTypes(params.getAcceptTypes());
                    chooser.setMode(params.getMode());
                }
                return client.onShowFileChooser(view, new ValueCallback2<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, chooser);
            }
        };
    }

    /** The app's view client as the system's. */
    public static WebViewClient viewClient(final RensaVioWebViewClient client) {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(view, handler, null, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, request(url));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    // The app's three-argument onPageStarted is its load-failed callback: its
                    // overrides show the error view, blank the page and retry.
                    client.onPageStarted(view, request(String.valueOf(request.getUrl())), null);
                    client.onReceivedError(view, request(String.valueOf(request.getUrl())), null);
                }
            }
        };
    }
}
