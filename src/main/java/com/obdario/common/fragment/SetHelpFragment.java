/*
 * Shows a web page picked by the "helpName", "title" and "url" arguments in a WebView, with a
 * title bar, a back button and an error view with a reload icon. Arguments are read once, when the
 * root view is first inflated; initViews then wires the views and calls loadHelpPage, which loads
 * the page, applies WebView settings and binds a bridge-aware client. That client routes each
 * navigation: closing the screen, JS bridge traffic, login redirects, in-app links, or an in-place
 * load with API headers. Pages can put a text button on the right of the title bar through the
 * "setNavigationButton" bridge handler; a tap on that button calls back into the page.
 */
package com.obdario.common.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.more.view.jsbridge.BridgeWebViewClient;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.network.api.json.JsonUtils;
import com.obdario.share2.ShareUtils;
import com.obdario.view.custom.MyWebView;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetHelpFragment extends BaseLazyFragment {
    private String helpName;
    private String withdrawType;
    private String title;
    private String url;
    private View rootView;
    private MyWebView webView;
    private View titleBar;
    private TextView titleView ;
    private TextView errorView;
    private ImageView reloadIcon;
    private Button rightButton;
    private Button backButton;

    private BridgeWebViewClient bridge;

    private void initViews() {
        titleBar = rootView.findViewById(R.id.titleBar);
        titleView = (TextView)rootView.findViewById(R.id.tv_title_name);
        errorView = (TextView)rootView.findViewById(R.id.errorView);
        reloadIcon = (ImageView)rootView.findViewById(R.id.ivRefresh);
        rightButton = (Button)rootView.findViewById(R.id.btn_title_edit);
        backButton = (Button)rootView.findViewById(R.id.btn_title_back);
        // Reload only runs when the network is up; otherwise it shows a toast and leaves the error
        // view in place.
        reloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(getActivity(), "网络异常，请检查网络");
                    return;
                }
                reloadIcon.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                // loadHelpPage sets the WebView visible again, undoing what onReceivedError hid,
                // and it also builds a new bridge client.
                loadHelpPage();
            }
        });
        webView = (MyWebView) rootView.findViewById(R.id.myWebView);
        // A page title replaces the title-bar text only when it is not blank, so a preset title
        // such as the one for "agree" stays if the page has none.
        webView.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringParseUtil.isBlankOrNullText(title)) {
                    titleView.setText(title);
                }
            }

        });
        loadHelpPage();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * 重定向到 免登陆授权页
     * @param view
     * @param url
     * @return
     */
    public static boolean loadWebLogin(WebView view, String url) {
        // A link with no path makes getPath return null, so equals throws; the catch turns that
        // and any other failure into false.
        try {
            String path = Uri.parse(url).getPath();
            // Only the "/weblogin.php" path on one of the app's own hosts is rewritten; anything
            // else returns false so the caller tries the next routing rule.
            if (path.equals("/weblogin.php") && isOwnHost(url)) {
                // The login query is put first and any existing query follows it, e.g.
                // "…/weblogin.php?a=1" becomes "…/weblogin.php?" + login query + "&a=1".
                int pos = url.indexOf("?");
                if (pos < 0) {
                    view.loadUrl(url+"?"+ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo()));
                } else {
                    view.loadUrl(url.substring(0, pos+1) + ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo()) + "&" + url.substring(pos+1));
                }
                return true;
            }
        } catch (Exception ex) {
            //nothing;
        }

        return false;
    }

    /**
     * A link counts as our own when its host is the API base domain, the website domain, or a
     * subdomain of either; a null link or a link with no host gives false.
     */
    public static boolean isOwnHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (isUnderDomain(host, ApiRequests.getBaseDomain()) || isUnderDomain(host, DeviceHelper.getWebsiteUrl()));
    }

    private static boolean isUnderDomain(String host, String domain) {
        // The stored domain may carry a port, which the host of a link does not.
        String domainHost = domain == null ? null : Uri.parse("http://" + domain).getHost();
        // The suffix check needs a leading dot, so for a stored domain "d.tld" the hosts "d.tld"
        // and "m.d.tld" match but "xd.tld" does not; the comparison ignores case.
        return domainHost != null && (host.equalsIgnoreCase(domainHost) || host.toLowerCase().endsWith("." + domainHost.toLowerCase()));
    }

    /**
     * Holds the page callback name last sent through "setNavigationButton"; rightClickListener
     * calls this name, so it starts empty until a page sets it.
     */
    String callbackId = "";
    /**
     * The bridge handler posts here so the button is changed on the looper of the thread that
     * built the fragment, whatever thread the bridge handler runs on. Message 1 carries the button
     * text: a blank text hides the button, and any other text shows it and attaches the click
     * listener.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    String title = (String)msg.obj;
                    if (StringParseUtil.isBlankOrNullText(title)) {
                        rightButton.setVisibility(View.INVISIBLE);
                    } else {
                        rightButton.setText(title);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setOnClickListener(rightClickListener);
                    }
                    break;
            }
        }
    };
    /**
     * Calls the page handler named by callbackId with an empty JSON object and ignores the page's
     * reply.
     */
    View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                JSONObject retParams = new JSONObject("{}");
                bridge.callHandler(callbackId, retParams, new BridgeWebViewClient.BridgeCallback() {

                    @Override
                    public void callback(Object obj) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Bridge-aware client for this fragment; the default handler passed to super ignores every
     * message, so pages reach the app only through the handlers registered here.
     */
    class SetHelpWebViewClient extends BridgeWebViewClient {
        public SetHelpWebViewClient(WebView webView) {
            super(webView, new BridgeWebViewClient.BridgeHandler() {
                @Override
                public void handle(Object data, BridgeWebViewClient.BridgeCallback callback) {
                }
            });
            registerHandler("setNavigationButton", new BridgeWebViewClient.BridgeHandler() {
                @Override
                public void handle(Object obj, BridgeWebViewClient.BridgeCallback callback) {
                    // Expects JSON with "name", the button text, and "callback", the handler to
                    // call on tap; if either key is missing, getString throws and the message is
                    // dropped after the stack trace is printed.
                    JSONObject jsonObject = JsonUtils.parseJson(obj.toString(), false);

                    try {
                        String title = jsonObject.getString("name");
                        callbackId = jsonObject.getString("callback");

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = title;
                        messageHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the fragment is detached there is no activity to route with, so every
            // navigation is swallowed.
            if (getActivity() == null) {
                return true;
            }

            if (!StringParseUtil.isBlankOrNullText(url)) {
                // The checks run in order and the first match wins: close, bridge scheme, login
                // redirect, app link, then an in-place reload.
                if (url.startsWith("ui://close")) {
                    getActivity().finish();
                    return true;
                } else if (url.startsWith("wvjbscheme")) {
                    // Bridge messages arrive as navigations to this scheme; the superclass decodes
                    // them and dispatches them to the registered handlers.
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (loadWebLogin(view, url)) {
                    return true;
                } else if (ConfigResponseParser.handleLink(url, getActivity())) {
                    return true;
                } else if (null != SetHelpFragment.this.webView) {
                    rightButton.setVisibility(View.INVISIBLE);

                    loadPage(url);
                    SetHelpFragment.this.webView.requestFocus();
                }
            }

            // This is reached after the in-place load as well, so the superclass still decides
            // what the WebView does with the original navigation.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Any load error hides the WebView and shows the error text and reload icon; the reload
         * click reverses this.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 显示错误页面
            SetHelpFragment.this.webView.setVisibility(View.GONE);
            reloadIcon.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }

        // 页面开始加载
        public void onPageStarted(android.webkit.WebView view, java.lang.String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // 页面加载结束
        public void onPageFinished(android.webkit.WebView webview, java.lang.String url) {
            super.onPageFinished(webview, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (Build.VERSION.SDK_INT >= 21 && SetHelpFragment.this.webView != null && SetHelpFragment.this.webView.getSettings() != null) {
                SetHelpFragment.this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            sslErrorHandler.cancel();
        }
    }

    /**
     * Both user-agent headers carry the same value; the user id and token are added only for our
     * own hosts, so external sites never receive them.
     */
    public void loadPage(String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("User-Agent", HttpClient.getUserAgent());
        extraHeaders.put("X-API-UA", HttpClient.getUserAgent());
        if (isOwnHost(url)) {
            extraHeaders.put("X-API-USERID", ApplicationBase.getCurrentLoginInfo().getUserid());
            extraHeaders.put("X-API-TOKEN", ApplicationBase.getCurrentLoginInfo().getToken());
        }
        // A blank link loads as an empty string rather than being skipped.
        if (StringParseUtil.isBlankOrNullText(url)) {
            url = "";
        }
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Builds a new bridge client on each call, so every loadHelpPage replaces the previous client
     * and its registered handlers.
     */
    public void bindWebViewClient() {
        bridge = new SetHelpWebViewClient(webView);
        webView.setWebViewClient((SetHelpWebViewClient) bridge);
    }

    /**
     * getArguments must be non-null here; the keys read are "helpName", "title", "url" and
     * "withdraw_type".
     */
    public void readArguments() {
        Bundle args = getArguments();

        helpName = args.getString("helpName");
        title = args.getString("title");
        url = args.getString("url");
        withdrawType = args.getString("withdraw_type");
    }

    /**
     * With a "helpName" set, it picks a fixed page under the API base domain or a link from the
     * current user's info; some names also set a fixed title. Without a name, it uses the "title"
     * and "url" arguments, falling back to the general help page. An unknown name loads nothing
     * but still applies the settings below.
     */
    public void loadHelpPage() {
        webView.setVisibility(View.VISIBLE);
        if (!StringParseUtil.isEmpty(helpName)) {
            if (helpName.equals("agree")) {
                titleView.setText("星语协议");
                loadPage("https://user."+ApiRequests.getBaseDomain()+"/policy.php");
                return;
            } else if (helpName.equals("good")){
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php?act=flowers");
            }  else if (helpName.equals("tuhao")){
                // The link comes from the current user info object, so that object must be present
                // when this page is chosen; "charm" and "starlight" work the same way.
                loadPage(ApplicationBase.getCurrentUserInfo().getRichinfo_url());
            }  else if (helpName.equals("star")){
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php?act=star#star");
            } else if (helpName.equals("voice_value")) {
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php?act=voice_value#voice_value");
            } else if (helpName.equals("charm")) {
                loadPage(ApplicationBase.getCurrentUserInfo().getCharminfo_url());
            } else if (helpName.equals("express")) {
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php?act=experience#experience");
            } else if (helpName.equals("PointsMall")) {
                titleView.setText("积分兑换");
                loadPage("https://mall."+ApiRequests.getBaseDomain()+"/index.php?userid="+ApplicationBase.getCurrentLoginInfo().getUserid());
            } else if (helpName.equals("GoldList")) {
                titleView.setText("金币清单");
                loadPage("https://payment."+ApiRequests.getBaseDomain()+"/credit_list.php?type=goldcoin");
            }else if (helpName.equals("PointList")){
                titleView.setText("积分清单");
                loadPage("https://payment."+ApiRequests.getBaseDomain()+"/credit_list.php?type=jifen");
            }else if (helpName.equals("guild")) {
                loadPage("https://live."+ApiRequests.getBaseDomain()+"/myguild.php");
            } else if (helpName.equals("exchange_jifen")) {
                loadPage("https://mall."+ApiRequests.getBaseDomain()+"/index.php?userid="+ApplicationBase.getCurrentLoginInfo().getUserid());
            } else if (helpName.equals("exchange_gold")) {
                loadPage("https://mall."+ApiRequests.getBaseDomain()+"/exchange_gold.php?userid="+ApplicationBase.getCurrentLoginInfo().getUserid());
            }  else if (helpName.equals("income")) {
                // The withdraw type comes from the "withdraw_type" argument and is appended as is,
                // so a missing argument is written as the text "null".
                loadPage("https://mall."+ApiRequests.getBaseDomain()+"/withdraw_cash.php?userid="+ApplicationBase.getCurrentLoginInfo().getUserid()+"&type="+withdrawType);
            }  else if (helpName.equals("mycredit")) {
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php?act=mycredit#mycredit");
            }  else if (helpName.equals("callcharge")) {
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php?act=callcharge#callcharge");
            }  else if (helpName.equals("weibo")) {
                titleView.setText("微博分享");
                loadPage(ApiRequests.getShareUrl());
            } else if (helpName.equals("watch")) {
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php?act=watch#watch");
            } else if (helpName.equals("makemoneystrategy")) {
                titleView.setText("赚钱攻略");
                // Unlike the other pages, this one uses plain http and the website domain rather
                // than the API base domain.
                loadPage("http://m."+ DeviceHelper.getWebsiteUrl()+"/guide/");
            } else if ("starlight".equals(helpName)) {
                loadPage(ApplicationBase.getCurrentUserInfo().getXingguang_url());
            }
        } else {
            // The title text is always set in this branch, so a blank argument clears any earlier
            // text.
            if (!StringParseUtil.isBlankOrNullText(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }
            if (!StringParseUtil.isBlankOrNullText(url)) {
                loadPage(url);
            } else {
                loadPage("https://setting."+ApiRequests.getBaseDomain()+"/help.php");
            }
        }

        // The settings are applied after loadPage has already been called, so they take effect on
        // the WebView for this load and the ones after it.
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true); // 设置支持javascript
        websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        websetting.setAllowFileAccess(true);
        websetting.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以后有混合的内容，https页面内部的http图片等仍可加载，http脚本不予加载
            websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Binding the client last means the routing rules and bridge handlers apply to the
        // navigations that follow.
        bindWebViewClient();
    }


    /**
     * Forwards every activity result to the Tencent SDK with the share listener, so results of QQ
     * sharing started from this screen reach ShareUtils.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation; a view that still has a parent must be
        // detached first, because Android throws when a view with a parent is added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Arguments are read and views wired only on first inflation, so the page loads once
            // per fragment instance and not on each onCreateView.
            rootView = inflater.inflate(R.layout.set_help_layout, container, false);
            readArguments();
            initViews();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        title = "";
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }
}
