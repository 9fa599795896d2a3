/*
 * Shows a full-screen dialog with an optional header image above a web view that loads a given
 * URL. setUrl and setImageUrl must be called before the dialog is created, since onCreate reads
 * both once. initViews finds the views, then initWebView sets up the web view, loads the URL,
 * installs a client that routes link taps, and registers teardown on dismiss. The webView field is
 * shared by the client callbacks and the dismiss listener, which sets it to null, so the callbacks
 * check it before use.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.NetworkUtils;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;

public class InviteNewRulerDialog extends BaseDialog {

    private View              contentView;
    private ImageView         imageView;
    private View              blankView;
    private View              closeView;
    private String            imageUrl;
    private String            url;
    private RensaVioWebView     webView;
    private LinearLayout      closeLayout;

    public InviteNewRulerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.v5_11_8_invite_ruler_dialog, null);
    }

    /**
     * Goes through the web view's header-adding load call, used for both the first URL and the
     * followed links.
     */
    private void loadUrl(String url){
        webView.loadUrlWithHeaders(url);
    }

    private void initWebView(){
        // On dismiss, the web view is destroyed and the field cleared. Callbacks that arrive later
        // find null and skip their own work.
        setOnDismissListener(dialog -> {
            if (webView != null) {
                webView.loadUrlWithHeaders("");
                webView.destroyWebView();
            }
            webView = null;
        });
        closeLayout.setOnClickListener(view -> dismiss());
        webView.setFocusable(true);
        webView.initWithDefaultModel();
        webView.stopLoading();
        webView.makeTransparent();
        webView.setScrollEnabled(true);
        // Online, normal caching is used. Offline, cached copies are preferred, so a page loaded
        // before can still show.
        if (NetworkUtils.isNetworkAvailable())
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        loadUrl(this.url);

        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View view, WebRequestInfo request, WebCallbackBase callback) {
                super.onPageStarted(view, request, callback);
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>",
                            "text/html",
                            "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
                // An empty URL gets default handling. A URL the router handles is consumed;
                // otherwise it is loaded in this same web view, which regains focus. A non-empty
                // URL falls through to default handling only after dismiss, when webView is null.
                String weburl = request.getUrl();
                if (!StringUtils2.isNotEmpty(weburl))
                    return super.shouldOverrideUrlLoading(view, request);
                if (ConfigResponseParser.handleUri(weburl, context)) {
                    return true;
                } else {
                    if (webView != null) {
                        loadUrl(weburl);
                        webView.requestFocus();
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Without an image URL, the image view is set to GONE, so it takes no layout space.
        if (StringUtils2.isNotEmpty(imageUrl)){
            RensaVioImageLoader.getInstance().displayResource(getContext(), imageUrl, imageView, 0);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        imageView = findViewById(R.id.iv_balance);
        webView =  findViewById(R.id.awv_balance);
        closeLayout = findViewById(R.id.btn_bottom_close);
        blankView = findViewById(R.id.v_out);
        closeView = findViewById(R.id.iv_close);
        closeLayout.setOnClickListener(v -> dismiss());
        closeView.setOnClickListener(v -> dismiss());
        // The empty listener makes the blank area take taps without effect. Closing goes through
        // closeLayout or closeView.
        blankView.setOnClickListener(v -> {});
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The content is sized from the app's screen width and height. It must be set before
     * initViews, whose lookups search this content, and initViews must run before initWebView,
     * which uses the views found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        initViews();
        initWebView();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
