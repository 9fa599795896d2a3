/*
 * Shows a web page in a dialog, loading the "u" extra, with the title, close option, click-through
 * link, action id and mask delay also read from the Intent. Links the page opens go first to
 * ConfigResponseParser's scheme handling and otherwise load in the same view. The page reports
 * back through the JsCallback attached as the "android" interface: a verify success toasts and
 * closes, a verify error resets startTime, and startTime is sent with the action id when the close
 * icon is tapped.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.common.asynctask.BaseBeanRequestTask;
import com.obdario.common.asynctask.CommonTagByUrlTask;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.util.StringParseUtil;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;

public class H5DialogActivity extends BaseObdaRioActivity {
    private String title;
    String url;
    private String clickUrl;
    private String actionId;
    private boolean closeable;

    private RensaVioWebView webView;

    /**
     * delay is a millisecond count held as text; startTime is reset on each load and each verify
     * error.
     */
    private String delay;
    private long startTime;

    private void readIntentExtras() {
        url = getIntent().getStringExtra("u");
        clickUrl = getIntent().getStringExtra("cu");
        title = getIntent().getStringExtra("title");
        actionId = getIntent().getStringExtra("action_id");
        delay = getIntent().getStringExtra("delay");
        // "close" defaults to true, so the close icon shows unless the caller passes false.
        closeable = getIntent().getBooleanExtra("close", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_h5_dialog);
        StatusBarUtils.setStatusBar(this);

        readIntentExtras();

        LinearLayout itemLayout = findViewById(R.id.ll_h5_dialog);
        LinearLayout closeLayout = findViewById(R.id.ll_close);
        TextView tvTitle = findViewById(R.id.tv_h5_title);
        ImageView ivClose = findViewById(R.id.iv_h5_close);
        webView = findViewById(R.id.webview_rensavio);

        webView.initWithDefaultModel();
        webView.stopLoading();
        webView.setScrollEnabled(false);
        webView.resetTextZoom();
        webView.makeTransparent();
        // The cache setting applies only when the X5 view exists; otherwise webSettings is null
        // and it is skipped.
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getX5WebView() == null ? null : webView.getX5WebView().getX5WebSetting();
        if (webSettings != null) {
            webSettings.setAppCacheEnabled(true);
        }

        // 添加透明的覆盖层阻止触碰事件向下传递
        View mask = findViewById(R.id.cover);
        // The mask starts hidden and appears after the delay: 1000 ms by default, or the parsed
        // value, so "2500" shows it after 2.5 s. The empty click listener makes the mask absorb
        // taps once shown.
        mask.setVisibility(View.INVISIBLE);
        long l = 1000;
        if (StringUtils2.isNotEmpty(delay)) {
            l = StringUtil2.parseLongOrFallback(delay, 1000L);
        }
        mask.postDelayed(() -> mask.setVisibility(View.VISIBLE), l);
        mask.setOnClickListener((v) -> {

        });

        ivClose.setOnClickListener((v) -> {
            // Reports the action id, sent as empty when null, and the load start time before
            // closing.
            new BaseBeanRequestTask(null, StringUtils2.nullToEmpty(actionId), startTime + "").executeTask();
            finish();
        });
        if (closeable) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("请完成安全验证");
        }

        // Ignores rapid repeat taps and any tap while the static CommonTagByUrlTask.running flag
        // is set; setting it here blocks every later tap until something clears it.
        closeLayout.setOnClickListener((v) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (CommonTagByUrlTask.running) {
                return;
            }
            CommonTagByUrlTask.running = true;
            new CommonTagByUrlTask(new H5DialogTagCallback(this), actionId).executeTask();
        });

        JsAndroidInterface jsAndroidInterface = new JsAndroidInterface(webView, jsCallback);
        webView.addJavascriptInterface(jsAndroidInterface, "android");
        loadUrl(url);
        if (StringUtils2.isNotEmpty(clickUrl)) {
            itemLayout.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setVisibility(View.GONE);
        }
        itemLayout.setOnClickListener((v) -> {
            if (StringUtils2.isNotEmpty(clickUrl)) {
                String targetUrl;
                if (clickUrl.startsWith("webview://")) {
                    targetUrl = clickUrl;
                } else if (clickUrl.startsWith("http")) {
                    targetUrl = "webview://" + clickUrl;
                } else {
                    targetUrl = "";
                }
                ConfigResponseParser.handleSchemeUrl(targetUrl, this);
            }
        });

        // Set again after loadUrl so the reported time counts from the end of setup.
        startTime = System.currentTimeMillis();
        //增加点击态
        ViewHelper.getInstance().addClickEffect(closeLayout, itemLayout, ivClose);
    }

    /**
     * Called again for each followed link, so every navigation resets startTime and installs fresh
     * clients.
     */
    public void loadUrl(String url) {
        startTime = System.currentTimeMillis();
        webView.loadUrlWithHeaders(url);
        webView.setFocusable(true);
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
                String u = request.getUrl();
                // A link handleSchemeUrl accepts is consumed; any other non-blank link is reloaded
                // here through loadUrl, then passed on to the default handling.
                if (!StringParseUtil.isBlankOrNullText(u)) {
                    if (!ConfigResponseParser.handleSchemeUrl(u, H5DialogActivity.this)) {
                        if (webView != null) {
                            loadUrl(u);
                            webView.requestFocus();
                        }
                    } else {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(View webView, WebRequestInfo request, WebCallbackBase callback) {
                super.onPageStarted(webView, request, callback);
            }

        });

        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onProgressChanged(View webView, int progress) {
                super.onProgressChanged(webView, progress);
            }
        });
    }


    private JsCallback jsCallback = new JsCallback() {
        @Override
        public void onSudGamePay(String s) {

        }

        @Override
        public void onVerifySuccess(String s) {
            // Bridge callbacks need not arrive on the UI thread, so the toast and finish are
            // posted to it.
            runOnUiThread(() -> {
                if (StringUtils2.isNotEmpty(s)) {
                    ToastUtils.showToast(s);
                }
                H5DialogActivity.this.finish();
            });
        }

        @Override
        public void onVerifyError() {
            // A failed verification restarts the timing later reported on close.
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onInsufficientBalance() {

        }

        @Override
        public void onPermitEnd() {

        }

        @Override
        public void onPermitStart() {

        }

        @Override
        public void onGoTagFinishPage(String s) {

        }

        @Override
        public void onOpenTreeMall(String s) {

        }

        @Override
        public void onPlayGiftAnimation(String s) {

        }

        @Override
        public void onGameToastMessage(String s) {
            if (StringUtils2.isNotEmpty(s)) {
                ToastUtils.showToast(s);
            }
        }

        @Override
        public void finish() {

        }

        @Override
        public void onShowLoveTreeShareDialog(String s) {

        }

        @Override
        public void onLoveTreeMusicSwitch(String state) {

        }

        @Override
        public void onGameJoinComplete() {

        }

        @Override
        public void onInitMusicSwitch() {

        }

        @Override
        public void onGameRestartComplete() {

        }

        @Override
        public void onSendMessage(String s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down after super.onDestroy; the null check covers a create that
        // ended before it was bound.
        if (webView != null) {
            webView.destroyWebView();
        }
    }

    /**
     * With back ignored, leaving relies on the close icon or the page's verify success.
     */
    @Override
    public void onBackPressed() {
        // 空实现
    }
}
