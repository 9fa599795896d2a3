package com.obdario.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.control.init.ApplicationBase;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import java.util.HashMap;

public class PayWebView extends RensaVioWebView {

    public PayWebView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Optional: every use checks for null.
     */
    private PayWebViewListener loadCallback;

    private void initClients() {
        initWithDefaultModel();
        stopLoading();
        setRensaVioWebViewClient(new RensaVioWebViewClient() {

            @Override
            public void onPageStarted(View view, WebRequestInfo webRequestInfo, WebCallbackBase webCallbackBase) {
                super.onPageStarted(view, webRequestInfo, webCallbackBase);
            }

            @Override
            public void onReceivedSslError(View view, Handler handler, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(view, handler, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo webRequestInfo) {
                String url = webRequestInfo.getUrl();
                try {
                    // Scheme links never load in the page; returning true stops the web view from
                    // trying.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        getContext().startActivity(intent);
                        if (loadCallback != null) {
                            loadCallback.onAppLaunched();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // startActivity throws when no app handles the link. If the context is already
                    // destroyed, no dialog is shown and false hands the URL back to the web view.
                    if (DeviceHelper.isContextDestroyed(getContext())) {
                        return false;
                    }
                    CustomObdarioDialogs updateSexDialogs = new CustomObdarioDialogs(getContext());
                    updateSexDialogs.setTitle("温馨提示");
                    updateSexDialogs.setPlainMessage( url.startsWith("alipays://") ?"未安装支付宝，请安装后重试。":"未安装微信，请安装后重试。");
                    updateSexDialogs.setCancelable(true);
                    updateSexDialogs.setButtonTexts("确认",null, null);
                    // The OK button does nothing of its own. Closing the dialog fires the dismiss
                    // listener below, which notifies loadCallback.
                    updateSexDialogs.setButtons(DialogEnum.DialogType.ok, (type, dialogs, dialogEnum, integer) -> {

                    });
                    updateSexDialogs.setOnDismissListener(dialog -> {
                        if (loadCallback != null) {
                            loadCallback.onDialogDismiss();
                        }
                    });
                    updateSexDialogs.show();
                    return true;
                }
                // Any URL containing this host string is reloaded with a Referer taken from
                // getPay_url() of the bean returned by ApplicationBase.getAfterBean().
                if (url.contains("https://wx.tenpay.com")){
                    HashMap<String,String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", ApplicationBase.getAfterBean().getPay_url());
                    loadUrl(url, extraHeaders);
                    return true;
                }
                // Every remaining URL is loaded by this view through loadUrlWithHeaders, and the
                // default navigation is cancelled.
                loadUrlWithHeaders(url);
                return true;
            }
        });
        setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onProgressChanged(View view, int i) {
                super.onProgressChanged(view, i);
                // Only progress 100 is reported to the listener.
                if (loadCallback != null && i == 100) {
                    loadCallback.onProgressComplete();
                }
            }
        });
    }

    /** Opens the pay page; its redirects to the pay apps are handed on as above. */
    public void loadPayUrl(String url) {
        loadUrlWithHeaders(url);
    }

    /** The screen is gone: the listener is dropped and the page destroyed. */
    public void release() {
        loadCallback = null;
        destroyWebView();
    }

    public void setLoadCall(PayWebViewListener listener) {
        this.loadCallback = listener;
    }

    public PayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClients();
    }

    public interface PayWebViewListener {

        void onProgressComplete();

        void onDialogDismiss();

        void onAppLaunched();
    }
}
