/*
 * Hosts a web page as one tab of a mixed tab screen and starts loading it only the first time the
 * tab becomes visible. The page link, web model, error-view switch and background style come from
 * the fragment arguments in onCreate; initView builds the views and a chrome client that answers
 * page file pickers through the picture selector. startLoading loads the link with API headers,
 * exposes a JS interface named "android" whose callbacks can switch backgrounds, show toasts or
 * leave the tab, and binds a client that routes links. The pending file-picker callback is shared
 * state: onShowFileChooser stores it and handleActivityResult delivers the selection and clears
 * it.
 */
package com.obdario.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.fragment.BaseMixFragment;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewFragment extends BaseMixFragment {
    private ViewGroup rootContainer;
    private ImageView titleBackground;

    /**
     * When true, the error view replaces the page as soon as a load starts with no network.
     */
    private boolean showErrorWeb = true;
    private TextView errorView;
    private ImageView reloadButton;
    private RensaVioWebView webView;

    private RensaVioWebViewClient webClient;
    private JsAndroidInterface jsInterface;
    /**
     * The argument value -1, also used when the key is missing, selects the WebView's default
     * model; any other value is passed to setWebModel.
     */
    private int webType = 0;
    private String url;
    private String type;
    /**
     * Non-null only while a file-picker request is waiting for a result; handleActivityResult
     * clears it on every path, so a later request can be accepted.
     */
    private ValueCallback2<Uri[]> filePathCallback;
    /**
     * Set on first visibility; it keeps startLoading from running twice and stops showTitleMenu
     * from loading before the first load.
     */
    private boolean loaded = false;

    private void bindWebClient() {
        webClient = new WebViewFragmentClient();
        webView.setRensaVioWebViewClient(webClient);
    }

    /**
     * Each call, including one from the reload button, makes a new JS interface and a new client.
     * An empty link skips only the load, so the interface and client are still attached.
     */
    private void startLoading() {
        webView.setVisibility(View.VISIBLE);
        if (StringUtils2.isNotEmpty(url)) {
            loadUrl(url);
        }
        jsInterface = new JsAndroidInterface(webView, jsCallback);
        webView.addJavascriptInterface(jsInterface, "android");
        bindWebClient();
    }

    /**
     * Only a few page callbacks do anything: toast, finish and the two permit callbacks. The rest
     * are deliberately empty.
     */
    private JsCallback jsCallback = new JsCallback() {
        @Override
        public void onVerifySuccess(String jsonStr) {

        }

        @Override
        public void onShowLoveTreeShareDialog(String msg) {

        }

        @Override
        public void onInsufficientBalance() {

        }

        @Override
        public void onGameToastMessage(String message) {
            if (StringUtils2.isNotEmpty(message)) {
                ToastUtils.showToast(message);
            }
        }

        @Override
        public void onLoveTreeMusicSwitch(String jsonStr) {

        }

        @Override
        public void onGoTagFinishPage(String tagUrl) {

        }

        @Override
        public void onVerifyError() {

        }

        @Override
        public void onSudGamePay(String jsonStr) {

        }

        @Override
        public void onGameJoinComplete() {

        }

        @Override
        public void onOpenTreeMall(String jsonStr) {

        }

        @Override
        public void finish() {
            if (getActivity() != null) {
                // The work is posted to the UI thread because it touches the activity. Outside a
                // MixActivity nothing happens; a link containing "result.html" closes the
                // activity, and any other link switches back to the previous tab.
                getActivity().runOnUiThread(() -> {
                    if (getActivity() instanceof MixActivity) {
                        if (url != null && url.contains("result.html")) {
                            getActivity().finish();
                        } else {
                            ((MixActivity) getActivity()).selectPreviousTab();
                        }
                    }
                });
            }
        }

        @Override
        public void onInitMusicSwitch() {

        }

        @Override
        public void onPlayGiftAnimation(String jsonStr) {

        }

        // Only the type "1" style swaps its title background while a permit flow runs; onPermitEnd
        // restores the default image.
        @Override
        public void onPermitStart() {
            if ("1".equals(type)) {
                titleBackground.setImageResource(R.drawable.mi_band_top_nav_background);
                rootContainer.setBackgroundResource(com.kwad.sdk.R.color.white);
            }
        }

        @Override
        public void onPermitEnd() {
            if ("1".equals(type)) {
                titleBackground.setImageResource(R.drawable.mine_default_bg);
                rootContainer.setBackgroundResource(com.kwad.sdk.R.color.white);
            }
        }

        @Override
        public void onSendMessage(String message) {

        }

        @Override
        public void onGameRestartComplete() {

        }
    };

    private void initView(View rootView) {
        rootContainer = rootView.findViewById(R.id.container);
        titleBackground = rootView.findViewById(R.id.title_background);
        ViewGroup.LayoutParams layoutParams = titleBackground.getLayoutParams();
        // The title background covers the status bar plus a 52dp bar; e.g. a 72px status bar and
        // 52dp giving 156px yields a height of 228px.
        layoutParams.height = DeviceUiUtils.getStatusBarHeight() + DensityUtils.dpToPx(ApplicationBase.instance, 52);
        titleBackground.setLayoutParams(layoutParams);

        //配置错误提示页
        errorView = (TextView) rootView.findViewById(R.id.errorView);
        reloadButton = (ImageView) rootView.findViewById(R.id.ivRefresh);
        // The reload click reruns startLoading directly, which also makes the WebView visible
        // again.
        reloadButton.setOnClickListener(view -> {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast("网络异常，请检查网络");
                return;
            }
            reloadButton.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            startLoading();
        });
        //初始化webview
        webView = (RensaVioWebView) rootView.findViewById(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (webType != -1) {
            webView.setWebModel(webType);
        } else {
            webView.initWithDefaultModel();
        }
        webView.stopLoading();
        webView.resetTextZoom();

        // Offline, cached pages are used even when stale, so a page seen before can still show.
        if (NetworkUtils.isNetworkAvailable()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.makeTransparent();
        webView.setScrollEnabled(false);

        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
            @Override
            public void onReceivedTitle(View webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            // Only one picker request is kept at a time: while one is pending, later requests are
            // reported as handled and their callback is not stored.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(View webView, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (WebViewFragment.this.filePathCallback != null) {
                    return true;
                }
                WebViewFragment.this.filePathCallback = filePathCallback;
                if (Build.VERSION.SDK_INT >= 21) {
                    if (fileChooserParams != null) {
                        String[] acceptTypes = fileChooserParams.getAcceptTypes();
                        if (acceptTypes != null && acceptTypes.length > 0 && StringUtils2.isNotEmpty(acceptTypes[0]) && ("video/*".equals(acceptTypes[0]) || "*/*".equals(acceptTypes[0]))) {
                            openVideoChooser();
                            return true;
                        }
                        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                            int maxLength = 1;
                            if (acceptTypes != null) {
                                for (String acceptType : acceptTypes) {
                                    // The page can cap a multi-image pick with an accept type
                                    // "image/maxlength-N", e.g. "image/maxlength-9" gives 9; an
                                    // unparsable or non-positive N gives 1. If several such
                                    // entries appear, the last one wins.
                                    if (acceptType.contains("image/maxlength-")) {
                                        maxLength = StringParseUtil.parseIntOrZero(acceptType.replace("image/maxlength-", ""));
                                        if (maxLength <= 0) {
                                            maxLength = 1;
                                        }
                                    }

                                }
                            }

                            openLimitedImageChooser(maxLength);
                            return true;
                        }
                    }
                    // Single-mode requests, or requests with no params, get the plain image
                    // picker.
                    openImageChooser();
                }
                // Every path returns true, so the WebView always waits for filePathCallback rather
                // than showing its own picker.
                return true;
            }
        });

        if (SdkConfig.enabled) {
            String extension = webView.getX5WebViewExtensionString();
            Logger.debugTagged(TAG, "extension:" + extension);
        }

        // Only types "1" and "2" restyle the title background and container; any other type keeps
        // the layout defaults.
        if ("1".equals(type)) {
            titleBackground.setImageResource(R.drawable.mine_default_bg);
            rootContainer.setBackgroundResource(2131235436);
        } else if ("2".equals(type)) {
            titleBackground.setImageResource(R.drawable.shape_love_plan_web_top_nav_background);
            rootContainer.setBackgroundColor(Color.parseColor("#5847e0"));
        }

    }

    /**
     * The user id and token headers are read from shared preferences and sent with every load,
     * whatever the host.
     */
    public void loadUrl(String newurl) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("User-Agent", HttpClient.getUserAgent());
        extraHeaders.put("X-API-UA", HttpClient.getUserAgent());
        extraHeaders.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        extraHeaders.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        if (StringParseUtil.isBlankOrNullText(newurl)) {
            newurl = "";
        }
        webView.loadUrl(newurl, extraHeaders);
    }

    class WebViewFragmentClient extends RensaVioWebViewClient {
        /**
         * This does not call the superclass; its only job is to switch to the error view when a
         * load starts offline and the argument allows it.
         */
        @Override
        public void onPageStarted(View webView, WebRequestInfo request, WebCallbackBase callback) {
            // 显示错误页面
            if (showErrorWeb && !NetworkUtils.isNetworkAvailable()) {
                WebViewFragment.this.webView.setVisibility(View.GONE);
                reloadButton.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(View webView, WebRequestInfo requests) {
            String url = requests.getUrl();
            if (!StringParseUtil.isBlankOrNullText(url)) {
                // Links the app can route itself end navigation here. Other links on the
                // fragment's own host or on the app's hosts are loaded again so they carry the
                // headers, and the superclass still gets the navigation.
                if (ConfigResponseParser.handleLink(url, getActivity())) {
                    return true;
                } else if (WebViewFragment.this.webView != null && isSameHost(url)) {
                    loadUrl(url);
                    WebViewFragment.this.webView.requestFocus();
                }
            }

            return super.shouldOverrideUrlLoading(webView, requests);
        }

    }

    /**
     * A link matches when its host equals the host of the current page link, compared
     * case-insensitively, or when SetHelpFragment.isOwnHost accepts it; a link with no host never
     * matches.
     */
    private boolean isSameHost(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(StringUtils2.nullToEmpty(url)).getHost()) || SetHelpFragment.isOwnHost(link));
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 188 is treated as a selection; any other result answers
        // the pending callback with null.
        if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty selection also answers null, so the page learns the pick ended without
            // files.
            if (CollectionUtils.isEmpty(selectList)) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
                return;
            }
            Uri[] uris = new Uri[selectList.size()];
            for (int i = 0; i < selectList.size(); i++) {
                String path = selectList.get(i).getPath();
                if (PictureMimeType.ofVideo() == selectList.get(i).getMimeType() && StringUtils2.isNotEmpty(path)) {
                    // For a video, a path with more than two '#'-separated parts is replaced by
                    // its third part, e.g. "a#b#c" becomes "c"; other paths are used unchanged.
                    String[] videoPath = path.split("#");
                    if (videoPath.length > 2) {
                        path = videoPath[2];
                    }
                }
                // Every selected path becomes a file Uri; the resulting array keeps the order of
                // the selection.
                uris[i] = Uri.fromFile(new File(path));
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uris);
            }
            filePathCallback = null;
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    public void openImageChooser() {
        PictureSelectorHelper.openPickerWithFlags(getActivity(), true, false);
    }

    public void openLimitedImageChooser(int maxAmount) {
        PictureSelectorHelper.openPickerWithSpan(getActivity(), true, false, maxAmount, true, 4);
    }

    public void openVideoChooser() {
        PictureSelectorHelper.openCameraVideo(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the field defaults stand, so webType stays 0 and the page link stays
        // null, which makes startLoading skip the load.
        if (getArguments() != null) {
            showErrorWeb = getArguments().getBoolean("common_key_show_error_web", true);
            webType = getArguments().getInt("common_key_web_type", -1);
            url = getArguments().getString("url");
            type = getArguments().getString("KEY_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the life of the fragment, so initView runs only once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.common_title_web_fragment_layout, container, false);
            initView(mRootView);
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    /**
     * The WebView is released only when the fragment itself is destroyed, not when its view is,
     * because the view is kept across view recreation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.destroyWebView();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * Loading is deferred to the first time the tab is shown; hiding and showing the tab again
     * does not reload.
     */
    @Override
    public void onLazyLoadVisible() {
        if (!loaded) {
            loaded = true;
            startLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing and resuming the WebView follow the fragment's own lifecycle; any exception they
        // throw is ignored.
        try {
            if (null != webView) {
                webView.onPause();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (null != webView) {
                webView.onResume();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void showTitleMenu(MixTitleMenu menu) {
        super.showTitleMenu(menu);
        if (loaded) {
            String link = StringUtils2.nullToEmpty(menu.getTag()).replace("webview://", "");
            if (StringUtils2.isNotEmpty(link)) {
                url = link;
                loadUrl(link);
            }
        }
    }
}
