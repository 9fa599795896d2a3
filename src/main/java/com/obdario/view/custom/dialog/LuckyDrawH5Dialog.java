/*
 * Shows a full-screen dialog with an optional image above a web view that loads one URL, and
 * routes link taps either to ConfigResponseParser.interceptUrl or back into the same web view. The
 * layout is inflated in the constructor but only attached, measured and wired in onCreate, which
 * calls findViews and then bindEvents. bindEvents configures the web view, starts loading url,
 * installs the navigation client and loads or hides the image. Dismissing the dialog destroys the
 * web view and clears the field, and both client callbacks check that field before touching it.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;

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

/**
 * Full-screen dialog that shows a web page in an RensaVioWebView, with an optional image above it.
 * setUrl and setImageUrl must be called before show(), because onCreate reads both of them once.
 */
public class LuckyDrawH5Dialog extends BaseDialog {

    private View       contentView;
    private ImageView  imageView;
    private ImageView  closeButton;
    private RensaVioWebView webView;
    private View contentBlocker;
    private View  backButton;
    /**
     * Both values are read only inside bindEvents, so a later change has no effect on a dialog
     * that has already been created.
     */
    private String url;
    private String imageUrl;

    public LuckyDrawH5Dialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The view is inflated without a parent, so its root layout params are dropped; onCreate
        // supplies the size explicitly through setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_lucky_draw_h5_dialog, null);
    }

    /**
     * Every load goes through loadUrlWithHeaders. That covers the initial url and any link that
     * interceptUrl declines.
     */
    private void loadUrl(String url) {
        webView.loadUrlWithHeaders(url);
    }

    private void bindEvents() {
        // Tears the web view down when the dialog closes, whichever of the close or back buttons
        // triggered it.
        setOnDismissListener(dialog -> {
            if (webView != null) {
                webView.loadUrlWithHeaders("");
                webView.destroyWebView();
            }
            // The nulled field tells the client callbacks below that the web view is gone, so they
            // skip work after dismissal.
            webView = null;
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        webView.setFocusable(true);
        webView.initWithDefaultModel();
        webView.stopLoading();
        webView.makeTransparent();
        webView.setScrollEnabled(true);

        // When online, pages load normally. When offline, LOAD_CACHE_ELSE_NETWORK serves any
        // cached copy even if it has expired, so a page seen before can still appear.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        loadUrl(url);

        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View webView, WebRequestInfo request, WebCallbackBase callback) {
                super.onPageStarted(webView, request, callback);
                if (LuckyDrawH5Dialog.this.webView != null) {
                    LuckyDrawH5Dialog.this.webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View webView, WebRequestInfo request) {
                String url = request.getUrl();
                if (StringUtils2.isNotEmpty(url)) {
                    if (ConfigResponseParser.interceptUrl(url, LuckyDrawH5Dialog.this.context)) {
                        return true;
                    } else {
                        if (LuckyDrawH5Dialog.this.webView != null) {
                            LuckyDrawH5Dialog.this.loadUrl(url);
                            LuckyDrawH5Dialog.this.webView.requestFocus();
                            return true;
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });
        
        // With no image URL the image view is GONE, so it takes no space and the web view gets the
        // full height.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), imageUrl, imageView, 0);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        imageView = findViewById(R.id.imageView);
        closeButton = findViewById(R.id.iv_close);
        webView = findViewById(R.id.web_view);
        contentBlocker = findViewById(R.id.contentBlocker);
        backButton = findViewById(R.id.backButton);
        // The back button and the close button both dismiss, and the dismiss listener above cleans
        // up the web view either way.
        backButton.setOnClickListener((v) -> {
            dismiss();
        });

        // An empty click listener makes the blocker clickable, so taps on it are consumed instead
        // of reaching the views behind it.
        contentBlocker.setOnClickListener((v) -> {});
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the dialog from the stored screen width and height via resolveWidth and
        // resolveHeight, because the inflated root carries no layout params of its own.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        // findViews must run first, because bindEvents dereferences imageView, closeButton and
        // webView without null checks.
        findViews();
        bindEvents();
    }
}
