/*
 * Shows a full-screen dialog with a transparent window that renders a rules page in an embedded
 * web view, with a title and an optional header image above it. Callers set the URL, title and
 * image URL before the dialog is created, because onCreate reads those fields only once. onCreate
 * sets the content, then initViews binds the views and dismiss handlers, then setupWebView
 * configures the web view, picks a cache mode from network state, loads the URL and installs the
 * link-handling client. releaseWebView destroys the web view and sets the field to null, and the
 * client's null checks on webView cover callbacks that arrive afterwards.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class PointsDrawRulerDialog extends BaseDialog{
    private RensaVioWebView webView;
    private LinearLayout contentLayout;    // 弹窗内容整体布局
    private LinearLayout closeLayout;    // 关闭按钮布局
    private ImageView imageView;    // 图片
    private RelativeLayout rootLayout;    // 外层布局
    private TextView titleView;    // 标题
    private View contentView;
    /**
     * These three are filled by the public setters and read only in setupWebView, so changes made
     * after onCreate do not reach the page, title or image.
     */
    private String url;
    private String title;
    private String imageUrl;

    /**
     * The content view is inflated once with no parent, so its size comes from the layout params
     * passed in onCreate, and the transparent window background leaves only the layout's own
     * drawing visible.
     */
    public PointsDrawRulerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(2131493801, null);
    }

    private void initViews() {
        imageView = findViewById(2131298921);
        webView = findViewById(2131305891);
        closeLayout = findViewById(R.id.close_ll);
        contentLayout = findViewById(R.id.content_ll);
        rootLayout = findViewById(2131302916);
        titleView = findViewById(2131304136);
        closeLayout.setOnClickListener(v -> dismiss());
        rootLayout.setOnClickListener(v -> dismiss());
        // The empty listener consumes taps inside the content block, so they do not fall through
        // to rootLayout, which dismisses on any tap outside it.
        contentLayout.setOnClickListener(v -> {});
    }

    /**
     * 加载webUrl
     */
    private void loadUrl(String url) {
        // The initial URL and every followed link go through this one method, so all of them are
        // requested with the view's headers.
        webView.loadUrlWithHeaders(url);
    }

    private void setupWebView() {
        closeLayout.setOnClickListener(v -> dismiss());
        webView.setFocusable(true);
        webView.initWithDefaultModel();
        // Any load already in progress is stopped before the single loadUrl call further down.
        webView.stopLoading();
        webView.makeTransparent();//设置透明背景色
        webView.setScrollEnabled(true);
        // 设置背景颜色 透明
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        titleView.setText(title);

        // When online, the view follows normal HTTP cache rules; when offline, it prefers a cached
        // copy even if stale and uses the network only when nothing is cached.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The page is requested before the custom client is set on the next line.
        loadUrl(url);
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onPageStarted(View view, WebRequestInfo request, WebCallbackBase callback) {
                super.onPageStarted(view, request, callback);
                // Each page start is followed by a loadData call with an empty HTML document, and
                // the null check covers a callback that arrives after releaseWebView.
                if (null != webView) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
            // A URL that ConfigResponseParser handles stops here with true. Any other non-empty
            // URL is reloaded in this view with headers and consumed, so it does not load twice.
            @Override
            public boolean shouldOverrideUrlLoading(View view, final WebRequestInfo request) {
                // 跳转处理
                String url = request.getUrl();
                if (StringUtils2.isNotEmpty(url)) {
                    boolean parserResult = ConfigResponseParser.handleUrl(url, context);
                    if (parserResult) {
                        return true;
                    }
                    if (webView != null) {
                        loadUrl(url);
                        webView.requestFocus();
                        return true;
                    }
                }
                // Empty URLs, or a view that has already been released, fall back to the base
                // client's decision.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // With no image URL, the image view is set to GONE so it takes no layout space, rather
        // than leaving an empty placeholder.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), imageUrl, imageView, 0);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Loading an empty URL clears the page before the view is destroyed, and setting the field to
     * null makes a second call do nothing.
     */
    public void releaseWebView() {
        if (webView != null) {
            webView.loadUrlWithHeaders("");
            webView.destroyWebView();
        }
        webView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews, because findViewById searches that content,
        // and initViews must run before setupWebView, which uses closeLayout, titleView and
        // imageView.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),resolveHeight(ApplicationBase.screenHeight)));
        initViews();
        setupWebView();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
