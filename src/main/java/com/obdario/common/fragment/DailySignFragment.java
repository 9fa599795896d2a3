/*
 * Shows a web page in a transparent WebView. onCreateView inflates the layout and calls initView,
 * which passes the url field to loadPage. loadPage sends the stored token and user id, plus the
 * user agent, as request headers. It enables JavaScript and exposes this fragment to page scripts
 * under the name android. Every link the page tries to open goes to UrlOpener, and a load error
 * replaces the page with an empty HTML document.
 */
package com.obdario.common.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.common.router.UrlOpener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.config.ResponseDecoder;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

/**
 * 每日签到:
 */
public class DailySignFragment extends Fragment {

    private String url;

    private WebView webView;

    private void initView(View view){
        webView = view.findViewById(R.id.webView);
        // Colour 0 plus zero background alpha let whatever is behind the fragment show through the
        // page.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);

        //加载页面
        loadPage(url);
    }

    /**
     * 初始化网络请求数据
     */
    @SuppressLint("JavascriptInterface")
    public void loadPage(String url) {
        // A null or empty url leaves the WebView blank, with no headers, settings or client
        // applied.
        if (TextUtils.isEmpty(url)){
            return;
        }
        HashMap<String, String> extraHeaders = new HashMap<>();
        // Token and user id are read from preferences at call time, so later changes only reach
        // pages loaded by a later loadPage call.
        extraHeaders.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"));
        extraHeaders.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        extraHeaders.put("X-API-UA", ResponseDecoder.getUserAgent());
        extraHeaders.put("User-Agent", ResponseDecoder.getUserAgent());
        webView.loadUrl(url, extraHeaders);
        webView.setFocusable(true);
        WebSettings	settings =	webView.getSettings();
        settings.setJavaScriptEnabled(true);//js支持
        settings.setSupportZoom(false);
        webView.addJavascriptInterface(this, "android");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//全部加载优先加载网络数据
        settings.setAllowFileAccess(true);//本地文件get请求
        settings.setAppCacheEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on its current page in every case, so a link
                // clicked while the fragment is detached is simply dropped.
                if (getActivity() != null) {
                    UrlOpener.open(url, getActivity());
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    // An empty document is shown instead of the WebView's own error page.
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_sign, container, false);
        initView(view);
        return view;
    }
}
