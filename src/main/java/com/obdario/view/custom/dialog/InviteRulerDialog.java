/*
 * A dialog that shows an optional image above a web page, for the URLs given through setUrl and
 * setImageUrl. Both setters must be called before the dialog is first shown, because onCreate
 * reads the stored values once. onCreate sizes the inflated layout, initViews binds views and
 * wires the dismiss clicks, then setupWebView configures and loads the page. On dismiss the web
 * view is torn down and its field cleared, so every callback that touches it checks it for null
 * first.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.obdario.control.util.StringUtil;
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

public class InviteRulerDialog extends BaseDialog {
    private LinearLayout closeArea;
    private ImageView imageView;
    private LinearLayout contentArea;
    private RelativeLayout outsideArea;
    private String imageUrl;
    private String url;
    /**
     * Cleared to null on dismiss; callbacks test it before use.
     */
    private RensaVioWebView webView;
    private View contentView;

    /**
     * Every page load in this dialog goes through loadUrlWithHeaders, including links the page
     * opens.
     */
    private void loadUrl(String url){
        webView.loadUrlWithHeaders(url);
    }

    private void setupWebView(){
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Loads an empty URL before destroyWebView so the page is stopped first. Nulling
                // the field afterwards makes the client callbacks skip further work.
                if (webView != null) {
                    webView.loadUrlWithHeaders("");
                    webView.destroyWebView();
                }
                webView = null;
            }
        });

        closeArea.setOnClickListener(view -> dismiss());


        webView.setFocusable(true);
        webView.initWithDefaultModel();
        webView.stopLoading();
        webView.makeTransparent();
        webView.setScrollEnabled(true);
        // When online the normal cache rules apply. When offline, cached content is used even if
        // stale, instead of failing on the network.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // url is the value stored by setUrl before the dialog was first created.
        loadUrl(url);
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {

            @Override
            public void onPageStarted(View view, WebRequestInfo webRequestInfo, WebCallbackBase webCallbackBase) {
                super.onPageStarted(view, webRequestInfo, webCallbackBase);
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo webRequestInfo) {
                // A non-empty URL is offered to ConfigResponseParser first, and if it handles it,
                // loading stops there. Otherwise the URL is reloaded in this same web view and
                // true is returned, so navigation stays inside the dialog. Empty URLs, or a
                // cleared web view, fall back to the default handling.
                String url = webRequestInfo.getUrl();
                if (StringUtil.isNotEmpty(url)) {
                    if (ConfigResponseParser.handleUrl(url, context)) {
                        return true;
                    } else if (webView != null) {
                        loadUrl(url);
                        webView.requestFocus();
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, webRequestInfo);
            }

        });

        // With no image URL the image view is set to GONE, so it takes no space in the layout.
        // Otherwise it is loaded with placeholder 0.
        if(StringUtil.isNotEmpty(imageUrl)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), imageUrl, imageView, 0);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView in onCreate, since findViewById looks up views in the content
     * set there.
     */
    private void initViews() {
        imageView=(ImageView)findViewById(R.id.imageview_link);
        webView=(RensaVioWebView)findViewById(R.id.webView);
        closeArea = (LinearLayout) findViewById(R.id.close_area);
        contentArea = (LinearLayout) findViewById(R.id.content_area);
        outsideArea = (RelativeLayout) findViewById(R.id.outside_area);
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // A tap on the area around the content closes the dialog.
        outsideArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Consumes clicks on the content so they do not dismiss the dialog
        contentArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The layout is inflated here with no parent, so its size comes from the layout params passed
     * in onCreate. The window background is made transparent so only the layout's own drawing
     * shows.
     */
    public InviteRulerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if(window!=null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_ruler, null);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width and height come from the stored screen size, passed through resolveWidth and
        // resolveHeight.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),resolveHeight(ApplicationBase.screenHeight)));
        initViews();
        setupWebView();
    }

    public void setImageUrl(String url) {
        this.imageUrl =url;
    }
}
