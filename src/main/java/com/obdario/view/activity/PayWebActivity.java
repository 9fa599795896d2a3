/*
 * Shows a web page inside an in-app web view for payment flows, taking the title, url and display
 * flags from the intent. Control runs from onCreate through initTitle, readIntentData and init,
 * which configures the web view, chrome client and retry button, then calls loadPage. loadPage
 * sets the title, loads the url or a help-page fallback, and attaches the JavaScript bridge and
 * navigation client. Links with the two payment-app schemes are handed to the system as view
 * intents. The shouldFinish flag, set when such an app starts or an event arrives, makes the next
 * onResume close the screen.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.common.interfaces.LklJsInterface;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.BaseActivity;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Carries a router path so other modules can open this screen by path; the event-bus marker pairs
 * with the subscribed onMessageEvent below.
 */
@EventBusEnabled
@Route(path = "/app/PayWebActivity")
public class PayWebActivity extends BaseActivity {
    private String helpName;
    private RensaVioWebView webView;
    private String title;
    private String url;
    private CommonTitleView titleBar;
    private RensaVioWebViewClient webViewClient;
    private String withdrawType;//提现类型
    /**
     * 是否是全屏的web页面
     */
    private boolean fullScreen = false;
    private TextView errorText;
    private ImageView retryButton;
    /**
     * 是否需要展示错误页面
     */
    private boolean showErrorWeb = false;
    /**
     * 是否保持字体大小
     */
    private boolean keepSize = true;
    /**
     * 需要加载的页面类型
     */
    private int webType = 0;

    /**
     * Set when a link was handed to an outside app or a finish event arrived; onResume checks and
     * clears it, so returning to this screen closes it.
     */
    private boolean shouldFinish = false;

    public void closeActivity() {
        finish();
    }

    public void readIntentData() {
        Intent intent = getIntent();
        helpName = intent.getStringExtra("helpName");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");
    }

    /** * 加载url* @param url     */
    public void loadUrl(String url) {
        // Blank or null-text urls are turned into an empty string before loading.
        webView.loadUrlWithHeaders(StringParseUtil.isBlankOrNullText(url) ? "" : url);
    }

    /**
     * 设置webView的client
     */
    public void bindWebViewClient() {

        // A new client is created on every loadPage call, so a retry installs a fresh one.
        webViewClient = new PayWebViewClient(webView);
        webView.setRensaVioWebViewClient(webViewClient);
    }

    /**
     * 加载页面
     */
    public void loadPage() {
        if (!StringParseUtil.isBlankOrNullText(title)) {
            titleBar.getTv_title().setText(title);
        } else {
            titleBar.getTv_title().setText("");
        }

            // With no url, the second left icon is shown, the domain's help page is loaded, and
            // the error overlay is turned off for it.
            if (!StringParseUtil.isBlankOrNullText(url)) {
                loadUrl(url);
            } else {
                titleBar.getIv_left2().setVisibility(View.VISIBLE);
                loadUrl("https://setting."+ApiRequests.getBaseDomain()+"/help.php");
                showErrorWeb = false;
            }

        // The bridge and client are attached after the load call and again on every loadPage,
        // including retries.
        webView.addJavascriptInterface(new LklJsInterface(this), "LKLWebObject");
        bindWebViewClient();
    }

    class PayWebViewClient extends RensaVioWebViewClient {
        public PayWebViewClient(RensaVioWebView rensaVioWebView) {}

        @Override
        public void onPageStarted(View view, WebRequestInfo request, WebCallbackBase callback) {
            // When error pages are enabled, every page start swaps the web view for the retry
            // button and error text.
            if (PayWebActivity.this.showErrorWeb) {
                PayWebActivity.this.webView.setVisibility(View.GONE);
                PayWebActivity.this.retryButton.setVisibility(View.VISIBLE);
                PayWebActivity.this.errorText.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, request, callback);
        }

        @Override
        public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
            String url = request.getUrl();
            if (!StringParseUtil.isBlankOrNullText(url)) {
                // Payment-app schemes are opened by the system; on success the screen is marked to
                // close on the next resume. A failure to start shows a one-button notice naming
                // the missing app. Both paths return true so the web view does not load the link.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    try {
                        PayWebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        shouldFinish = true;
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        String message = "";
                        if (url.startsWith("alipays://")) {
                            message = "未安装支付宝，请安装后重试。";
                        } else {
                            message = "未安装微信，请安装后重试。";
                        }
                        CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(PayWebActivity.this);
                        customDialogs.setTitle("温馨提示");
                        customDialogs.setPlainMessage(message);
                        customDialogs.setCancelable(true);
                        customDialogs.setButtonTexts("确认", null, null);
                        customDialogs.setButtons(DialogEnum.DialogType.ok, (pick, dialog, tag, extra) -> {
                        });
                        customDialogs.show();
                        return true;
                    }
                } else if (PayWebActivity.this.webView != null) {
                    PayWebActivity.this.titleBar.getTv_right().setVisibility(View.INVISIBLE);
                    PayWebActivity.this.loadUrl(url);
                    PayWebActivity.this.webView.requestFocus();
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    private void init() {
        errorText = (TextView) findViewById(R.id.request_error_info);
        retryButton = (ImageView) findViewById(R.id.request_try_again);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is refused while offline; otherwise the overlay is hidden and the whole
                // page setup runs again.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(PayWebActivity.this, "网络异常，请检查网络");
                    return;
                }
                retryButton.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                loadPage();
            }
        });

        webView = findViewById(R.id.webview);
        // -1 is the intent default for the web type and selects the default model.
        if (webType != -1) {
            webView.setWebModel(webType);
        } else {
            webView.initWithDefaultModel();
        }
        webView.stopLoading();
        // The field starts true, but onCreate overwrites it from the intent, where it defaults to
        // false.
        if (keepSize) {
            webView.resetTextZoom();
        }
        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onReceivedTitle(View view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles replace the title bar text only when non-blank, so the intent's
                // title stays until a page supplies one.
                if (!StringParseUtil.isBlankOrNullText(title)) {
                    titleBar.getTv_title().setText(title);
                }
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(View webView, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });
        loadPage();
        // In debug builds the web view's extension string is logged.
        if (SdkConfig.debug) {
            String extension = webView.getX5WebViewExtensionString();
            Logger.debugTagged(TAG, "extension:" + extension);
        }
    }

    private void initTitle() {
        titleBar = findViewById(R.id.titlebar);
        // Full-screen mode makes the status bar translucent, stops the root from fitting system
        // windows and hides the title bar, which is still configured below.
        if (fullScreen) {
            initFullStatusBar = false;
            enableTranslucentStatusBarEffects();
            ActivityHelper.StatusBarUtils.applyStatusBar(this);
            setRootViewFitsSystemWindows(false);
            titleBar.setVisibility(View.GONE);
        }
        titleBar.getTv_title().setVisibility(View.VISIBLE);
        titleBar.getTv_title().setText("");
        titleBar.getIv_left().setVisibility(View.VISIBLE);
        titleBar.getIv_left().setImageResource(R.drawable.ic_back);
        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // The second left icon closes the screen directly; loadPage shows it only for the
        // help-page fallback.
        titleBar.getIv_left2().setImageResource(com.luck.picture.lib.R.drawable.ms_top_close_icon_n);
        titleBar.getIv_left2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Dismisses the loading dialog shown in onCreate on every close path.
        dismissLoadingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The inherited agreementShown flag is set false before super.onCreate when the stored
        // preference says the agreement dialog was not shown.
        if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
            agreementShown = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);
        Intent intent = getIntent();
        // Display flags are read before initTitle and init, which consult fullScreen,
        // showErrorWeb, keepSize and webType.
        fullScreen = intent.getBooleanExtra("common_key_full_screen_web", false);
        showErrorWeb = intent.getBooleanExtra("common_key_show_error_web", false);
        keepSize = intent.getBooleanExtra("common_key_keep_size_web", false);
        webType = intent.getIntExtra("common_key_web_type", -1);
        intent.getBooleanExtra("common_key_web_goback", false);
        initTitle();
        showLoadingDialog();
        // readIntentData must come before init, because init ends in loadPage, which needs the
        // title and url.
        readIntentData();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The web view is torn down after super.onDestroy, and the title is then cleared.
            webView.destroyWebView();
        }
        dismissLoadingDialog();
        title = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the screen itself instead of navigating back within the web
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        if ("me_EVENT_CODE_015".equals(msg.getCode())) {
            // This event code marks the screen to close on the next onResume rather than closing
            // it at once.
            shouldFinish = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }
        try {
            // Exceptions from the web view's pause and resume are caught and ignored.
            webView.onPause();
        }catch (Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the check, so only one resume acts on it.
        if (shouldFinish) {
            finish();
        }
        shouldFinish = false;
        if (webView == null) {
            return;
        }
        try {
            webView.onResume();
        }catch (Exception e){}
    }

}
