/*
 * Shows a web page in a dialog anchored to the bottom of the screen. By default it is four fifths
 * of the display height, inside a rounded card with a close button; after setFullScreen it is full
 * height, with a transparent card and no close button. setUrl and setFullScreen have to be called
 * before show. onCreate runs initWebView, which reads url, fullScreen and keepTextSize, and
 * onStart reads fullScreen to size the window. Page links are routed through ConfigResponseParser,
 * page scripts reach jsCallback through a JsAndroidInterface named "android", and dismissal
 * destroys the web view.
 */
package com.obdario.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastUtil;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.NetworkUtils;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.game.asynctask.SudCodeMapTask;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;

public class HalfAdDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeButton;
    private RensaVioWebView webView;
    private CardView cardView;
    private String url;
    private boolean fullScreen = false;//全屏
    /**
     * Only ever set to true, by setUrl; it makes initWebView reset the text zoom.
     */
    private boolean keepTextSize;

    private JsAndroidInterface jsInterface;

    /**
     * Inflated in the constructor and attached as the content view in onCreate.
     */
    View contentView42;

    /**
     * Receives calls from page JavaScript through jsInterface; only onSudGamePay, finish and
     * onGoTagFinishPage do anything here, and the other callbacks are empty.
     */
    private JsCallback jsCallback = new JsCallback() {
        @Override
        public void onInsufficientBalance() {

        }

        @Override
        public void onSudGamePay(String recharge_id) {
            // Runs SudCodeMapTask for recharge_id. On success it shows the result's content and
            // calls the page's mallPayClose(); on error it shows the error message.
            new SudCodeMapTask(new AsyncTaskCallback<CommonTagBean>() {
                @Override
                public void doAfterAscTaskSuccess(CommonTagBean result) {
                    ToastUtil.showToast(result.getContent());
                    if(jsInterface != null){
                        jsInterface.nativeCallWeb("mallPayClose()");
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    ToastUtil.showToast(error.getMessage());
                }
            }, recharge_id).executeTask(new Void[0]);
        }

        @Override
        public void onVerifySuccess(String params) {

        }

        @Override
        public void onVerifyError() {

        }

        @Override
        public void onPermitStart() {

        }

        @Override
        public void onPermitEnd() {

        }

        @Override
        public void onSendMessage(String message) {

        }

        @Override
        public void onGameToastMessage(String message) {

        }

        @Override
        public void onInitMusicSwitch() {

        }

        @Override
        public void onGameJoinComplete() {

        }

        @Override
        public void onGameRestartComplete() {

        }

        @Override
        public void finish() {
            // new Handler() binds to the calling thread's looper, so the dismissal runs after the
            // current callback returns instead of inside it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @Override
        public void onGoTagFinishPage(String f) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // An empty target skips routing, but the dialog is still closed.
                    if (StringUtil.isNotEmpty(f)) {
                        ConfigResponseParser.handleUrl(f, HalfAdDialog.this.context);
                    }
                    // This finish() is the callback's own, so closing goes through the same posted
                    // dismiss.
                    finish();
                }
            });
        }

        @Override
        public void onShowLoveTreeShareDialog(String roomId) {

        }

        @Override
        public void onOpenTreeMall(String params) {

        }

        @Override
        public void onLoveTreeMusicSwitch(String params) {

        }

        @Override
        public void onPlayGiftAnimation(String gitfId) {

        }
    };

    public HalfAdDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (null != this.window) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView42 = LayoutInflater.from(context).inflate(R.layout.dialog_half_ad, null);
        // webView is null after the first dismissal, which is why the web client callbacks check
        // it for null; initWebView needs a non-null webView.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.loadUrlWithHeaders("");
                webView.destroyWebView();
                webView = null;
            }
        });
    }

    private void loadUrl(String url) {
        webView.loadUrlWithHeaders(url);
    }

    /**
     * Configures the web view and starts loading url. The full-screen branch clears the card's
     * background, corner radius and bottom margin and hides the close button.
     */
    public void initWebView() {
        AppLogs.e("HalfAdDialog", "act_url:" + url);
        webView.setFocusable(true);
        webView.initWithDefaultModel();
        webView.stopLoading();
        if (fullScreen) {
            webView.makeTransparent();
            cardView.setCardBackgroundColor(Color.TRANSPARENT);
            cardView.setRadius(0);
            closeButton.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            cardView.setLayoutParams(marginLayoutParams);
        }
        webView.setScrollEnabled(false);
        if (keepTextSize) {
            webView.resetTextZoom();
        }
        // Offline, cached copies are used even if stale, so a page seen before can still show;
        // online the normal cache rules apply.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        loadUrl(url);
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public void onReceivedError(View webView, WebRequestInfo webRequestInfo, WebCallbackBase webCallbackBase) {
                super.onReceivedError(webView, webRequestInfo, webCallbackBase);
                // webView is null if the dialog was dismissed while the page was still loading.
                if(HalfAdDialog.this.webView != null) {
                    // Replaces the failed page with an empty HTML document, so no error page is
                    // shown.
                    HalfAdDialog.this.webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View webView, WebRequestInfo webRequestInfo) {
                String url = webRequestInfo.getUrl();
                // Blank URLs go straight to the default handling.
                if (!StringParseUtil.isBlankOrNullText(url)) {
                    // When handleUrl returns true the URL is consumed and nothing loads in this
                    // view. Otherwise the URL is loaded here through loadUrl, and the default
                    // result is still returned.
                    boolean hasHosts = ConfigResponseParser.handleUrl(url, HalfAdDialog.this.context);
                    if (hasHosts) {
                        return true;
                    }
                    if(HalfAdDialog.this.webView != null) {
                        HalfAdDialog.this.loadUrl(url);
                        HalfAdDialog.this.webView.requestFocus();
                    }
                }
                return super.shouldOverrideUrlLoading(webView, webRequestInfo);
            }
        });
        jsInterface = new JsAndroidInterface(webView, jsCallback);
        // Page scripts reach jsCallback under the global name android.
        webView.addJavascriptInterface(jsInterface, "android");
    }

    public void setUrl(String url) {
        this.url = url;
        // A URL containing keep_text_size=1 turns the flag on; a later URL without it does not
        // turn it off.
        if(StringUtil.isNotEmpty(url) && url.contains("keep_text_size=1")){
            this.keepTextSize = true;
        }
    }

    public void setFullScreen(){
        this.fullScreen = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView42, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = contentView42.findViewById(R.id.webview);
        cardView = contentView42.findViewById(R.id.card_view);
        closeButton = contentView42.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        initWebView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window animation, size and gravity are applied only when context is an Activity;
        // otherwise the window keeps its existing layout.
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (this.window != null) {
                this.window.setWindowAnimations(R.style.BottomEnterDialogAnimate);
                if(fullScreen){
                    this.window.setLayout(resolveWidth(ApplicationBase.screenWidth), WindowManager.LayoutParams.MATCH_PARENT);
                } else {
                    // Four fifths of the display height: 1920 px gives 1536. The multiplication
                    // comes first, so integer division loses at most a fraction of a pixel.
                    this.window.setLayout(resolveWidth(ApplicationBase.screenWidth), dm.heightPixels * 4 / 5);
                }
                this.window.setGravity(Gravity.BOTTOM);
            }
        }
    }
}
