/*
 * Wraps an embedded web view in a frame layout together with an error view, a placeholder "wall"
 * styled from JSON kept in preferences, and a clickable banner. Every load goes through
 * loadUrlWithErrorView, which records the URL that the web client callbacks retry up to three
 * times before reporting to OnLoadListener. The defaultStatus flag is shared by all these paths:
 * while it is true the load paths never show the error view, and refreshWallView draws the wall.
 * startWebData and stopWebData signal the loaded page through the JavaScript bridge registered in
 * initViews and keep the running flag in step.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.kwad.sdk.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.user.model.TVWallBean;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.obdario.web.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class CustomWebView extends FrameLayout {
    private Context context;
    private ImageView        logoImage;
    private X5WebView
                             webView;
    /**
     * Last URL handed to loadUrlWithErrorView; both failure callbacks and the exception paths of
     * startWebData and stopWebData reload this value.
     */
    private String           url                = "";
    /**
     * When true, the load and failure paths leave errorView alone and refreshWallView may show the
     * wall; change it through setDefaultStatus so the wall is redrawn.
     */
    private boolean          defaultStatus      = false;
    private FaceGifHelper    animView;
    private RensaVioSVGAImageView svgImage;
    private View errorView;
    /**
     * Counts retries made by the failure callbacks; once it reaches 3, a further failure goes to
     * the listener instead of reloading.
     */
    private int              retryCount         = 0;
    protected View           wallClickArea;
    protected TextView       wallText;
    protected View           placeholderView;
    protected TVWallBean     wallBean;
    private ImageView        wallIcon;
    private TextView         wallButtonText;
    private OnLoadListener   onLoadListener;
    /** 是否处于运行状态 */
    private boolean          running;
    public CustomWebView(@NonNull Context context) {
        this(context, null);
    }
    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initAnimView() {
        // A new helper is built unless one already exists and a context is available.
        if (animView != null && getContext() != null) return;

        animView = new FaceGifHelper(getContext());
        animView.setAnimated(false);
        animView.setEnabled(true);
        // The helper's worker thread runs from here until stopAnim stops it.
        animView.startThread();
    }

    private void configureWebView() {
        webView.initSettings();
        // Fixing text zoom at 100 percent keeps page text at its authored size whatever the system
        // font scale is.
        webView.getSettings().setTextZoom(100);
        // Posting defers updateState(false) to the UI thread's queue, so it runs after the
        // constructor and initViews have returned.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.updateState(false);
                }
            }
        });
    }

    /**
     * Always returns true, so shouldOverrideUrlLoading consumes every non-empty URL and routes it
     * to ConfigResponseParser; the web view itself never follows it.
     */
    private boolean openScheme(String url) {
        ConfigResponseParser.handleUrl(url, context);
        return true;
    }

    private void bindWebClients() {
        webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {

            @Override
            public void onProgressChanged(View v, int progress) {
                super.onProgressChanged(v, progress);
                // The listener is told 100 ms after progress reaches 100, posted through this
                // layout, and is told again each time a page reaches 100.
                if (progress == 100) {
                    postDelayed(() -> {
                        if (onLoadListener != null) {
                            onLoadListener.onLoadFinished();
                        }
                    }, 100);
                }
            }

            @Override
            public void onReceivedTitle(View view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Returns true without ever calling filePathCallback.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(View view, ValueCallback2<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });
        webView.setRensaVioWebViewClient(new RensaVioWebViewClient() {

            @Override
            public void onPageStarted(View view, WebRequestInfo request, WebCallbackBase webCallback) {
                // On each page start: show the error view unless defaultStatus is set, swap in an
                // empty HTML document, then reload the stored URL.
                if(!defaultStatus) {
                    errorView.setVisibility(VISIBLE);
                }
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
                // With retryCount at 0, 1 and 2 the URL is reloaded with the error view requested;
                // the fourth call, at 3, reports error code 0 instead.
                if (retryCount < 3) {
                    retryCount++;
                    loadUrlWithErrorView(url, true);
                } else {
                    // running is cleared only when a listener is attached.
                    if(onLoadListener != null) {
                        running = false;
                        onLoadListener.onLoadError(0);
                    }
                }
                Logger.debugTagged("CustomWebView", "加载失败");
            }

            @Override
            public void onReceivedSslError(View view, Handler handler, SslErrorHandler webCallback, SslError error) {
                // Both the platform handler, when it is of that type, and the callback's handler
                // are cancelled, so the page with the certificate error does not go on loading.
                if (handler instanceof android.webkit.SslErrorHandler) {
                    ((android.webkit.SslErrorHandler) handler).cancel();
                }
                if (webCallback != null) {
                    webCallback.cancel();
                }
                if(!defaultStatus) {
                    errorView.setVisibility(VISIBLE);
                }
                // Same retry rule as onPageStarted, but once the limit is reached the error code
                // passed to the listener is 2.
                if (retryCount < 3) {
                    retryCount++;
                    loadUrlWithErrorView(url, true);
                } else {
                    if(onLoadListener != null) {
                        running = false;
                        onLoadListener.onLoadError(2);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
                //再次加载把错误页面隐藏
                errorView.setVisibility(GONE);
                // hideWebView leaves the web view invisible; in default mode a new navigation
                // makes it visible again.
                if(defaultStatus) {
                    if (webView != null) {
                        webView.setVisibility(VISIBLE);
                    }
                }
                if (request != null && StringUtils2.isNotEmpty(request.getUrl())) {
                    if (openScheme(request.getUrl())) {
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public String getUrl() {
        return url;
    }

    public View getWebview() {
        return webView;
    }

    public void destroyWebView() {
        try {
            if (webView != null) {
                // removeAllViews detaches every child, including the inflated layout, before the
                // web view is destroyed; any exception is only printed.
                removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideWebView() {
        // errorView is hidden only when webView exists.
        if (webView != null) {
            webView.setVisibility(INVISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 读取默认背景墙配置并刷新背景墙视图
     */
    public void refreshWallView() {
        GsonParser parser = new GsonParser();
        // The first key is read first; the second is a fallback used when the first is empty or
        // parses to null.
        String data = PreferenceManager2.getInstance().getString("web_KEY_TYPE_WEB_DEFAULT_NEARLIST", "");
        if (StringUtils2.isNotEmpty(data)) {
            wallBean = parser.parse(data, TVWallBean.class);
        } else {
            wallBean = null;
        }
        if (wallBean == null) {
            data = PreferenceManager2.getInstance().getString("web_KEY_TYPE_WEB_DEFAULT", "");
            if (StringUtils2.isNotEmpty(data)) {
                wallBean = parser.parse(data, TVWallBean.class);
            } else {
                wallBean = null;
            }
        }
        // The click area starts hidden and becomes visible only if the bean has an icon URL or
        // button text.
        wallClickArea.setVisibility(View.GONE);
        try {
            // The wall is drawn only in default mode with a parsed bean; otherwise the placeholder
            // is hidden.
            if (defaultStatus && wallBean != null) {
                findViewById(2131302852).setBackgroundColor(getResources().getColor(2131100614));
                if (webView != null) {
                    // Colour 0 is fully transparent, so the wall behind the web view shows
                    // through.
                    webView.setBackgroundColor(0);
                    webView.getBackground().setAlpha(0);
                }
                placeholderView.setVisibility(VISIBLE);
                // An image URL takes priority and is loaded as SVGA; only without one is a
                // gradient drawn.
                if (StringUtils2.isNotEmpty(wallBean.getTv_wall_image())) {
                    if(svgImage != null) {
                        svgImage.setInterceptDetachedFromWindow(true);
                        SvgaCacheManager.getInstance().loadSvgaUrl(svgImage.getContext(), wallBean.getTv_wall_image(), svgImage);
                    }
                } else {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    // Each end of the gradient falls back to the same resource colour;
                    // Color.parseColor throws on a malformed string, and the outer catch then
                    // hides the placeholder.
                    int[] colors = new int[2];
                    if (StringUtils2.isNotEmpty(wallBean.getTv_wall_start_color())) {
                        colors[0] = Color.parseColor(wallBean.getTv_wall_start_color());
                    } else {
                        colors[0] = getResources().getColor(2131100614);
                    }
                    if (StringUtils2.isNotEmpty(wallBean.getTv_wall_end_color())) {
                        colors[1] = Color.parseColor(wallBean.getTv_wall_end_color());
                    } else {
                        colors[1] = getResources().getColor(2131100614);
                    }
                    drawable.setColors(colors);
                    if (StringUtils2.isNotEmpty(wallBean.getTv_wall_angle())) {
                        // The codes "0" to "7" turn the start edge clockwise in 45 degree steps,
                        // so "2" gives a right-to-left gradient and "6" a left-to-right one; any
                        // other code gets top-to-bottom.
                        switch (wallBean.getTv_wall_angle()) {
                            case "0":
                                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                                break;
                            case "1":
                                drawable.setOrientation(GradientDrawable.Orientation.TR_BL);
                                break;
                            case "2":
                                drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                                break;
                            case "3":
                                drawable.setOrientation(GradientDrawable.Orientation.BR_TL);
                                break;
                            case "4":
                                drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
                                break;
                            case "5":
                                drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
                                break;
                            case "6":
                                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                                break;
                            case "7":
                                drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
                                break;
                            default:
                                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                                break;
                        }
                    } else {
                        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                    }
                    if(svgImage != null) {
                        svgImage.setBackground(drawable);
                    }
                }
                // animView may have been cleared by stopAnim, so it is recreated here before the
                // text is rendered.
                if (animView == null) {
                    initAnimView();
                }
                if(wallText != null) {
                    // Null wall text becomes an empty string; the helper renders it asynchronously
                    // and TextLinkHandler handles its links.
                    animView.showFaceAsync(wallText, StringUtils2.nullToEmpty(wallBean.getTv_wall_text()), new TextLinkHandler(wallText));
                }
                // wallBean is read at click time, so a later refresh changes where the click
                // leads.
                wallClickArea.setOnClickListener(v -> {
                    if (wallBean != null) {
                        ConfigResponseParser.handleUrl(wallBean.getChick_tag(), getContext());
                    }
                });
                if (StringUtils2.isNotEmpty(wallBean.getTv_url())) {
                    wallClickArea.setVisibility(View.VISIBLE);
                    wallIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(wallIcon.getContext(), wallBean.getTv_url(), wallIcon, 0);
                } else {
                    wallIcon.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(wallBean.getTv_button_desc())) {
                    wallClickArea.setVisibility(View.VISIBLE);
                    wallButtonText.setVisibility(View.VISIBLE);
                    wallButtonText.setText(wallBean.getTv_button_desc());
                    // setFlags replaces every paint flag with underline alone, which is why
                    // antialiasing is set again on the next line.
                    wallButtonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    wallButtonText.getPaint().setAntiAlias(true);
                } else {
                    wallButtonText.setVisibility(View.GONE);
                }
            } else {
                placeholderView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            placeholderView.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        // Child views are looked up before bindWebClients because the callbacks use errorView; the
        // bridge is added last, under the name "android", once the settings are in place.
        LayoutInflater.from(context).inflate(2131494897, this);
        placeholderView = findViewById(R.id.placeholder_view);
        logoImage = findViewById(2131298770);
        errorView = findViewById(2131305687);
        logoImage.setVisibility(GONE);
        webView = findViewById(R.id.web_view);
        wallText = findViewById(2131297371);
        svgImage = findViewById(2131297368);
        wallClickArea = findViewById(2131301023);
        wallIcon = findViewById(R.id.icon);
        wallButtonText = findViewById(2131304480);
        bindWebClients();
        configureWebView();
        initAnimView();
        jsInterface = new JsAndroidInterface(webView);
        webView.addJavascriptInterface(jsInterface, "android");
    }

    public boolean isRunning() {
        return running;
    }

    public void loadUrl(String url) {
        loadUrlWithErrorView(url, false);
    }

    /**
     * Retries pass true so the error view stays up; loadUrl passes false. Neither changes
     * errorView in default mode, and an empty or null URL loads "".
     */
    public void loadUrlWithErrorView(String url, boolean showErrorView) {
        Logger.debugTagged("CustomWebView", "url:" + url);
        this.url = url;
        // Cache and history are cleared on every load, retries included.
        webView.clearCache(true);
        webView.clearHistory();
        if(!defaultStatus) {
            if(!showErrorView) {
                errorView.setVisibility(View.GONE);
            }else {
                errorView.setVisibility(VISIBLE);
            }
        }
        webView.loadUrl(TextUtils.isEmpty(url) ? "" : url);
    }

    public void setDefaultStatus(boolean defaultStatus) {
        // The wall is redrawn at once, so the new mode shows without a further call.
        this.defaultStatus = defaultStatus;
        refreshWallView();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void stopAnim() {
        if (animView != null) {
            animView.clearCaches();
            animView.stopThread();
        }
    }

    /**
     * Error code 0 comes from the onPageStarted retry path and 2 from the SSL error path.
     */
    public static interface OnLoadListener {
        void onLoadFinished();
        void onLoadError(int errorCode);
    }

    /**
     * Created in initViews and shared by startWebData and stopWebData.
     */
    JsAndroidInterface jsInterface;

    public void startWebData() {
        try {
            if (jsInterface != null) {
                // running is set before the bridge call; if the call throws, the stored URL is
                // reloaded.
                running = true;
                jsInterface.nativeCallWeb("dataStart", "1");
            }
        } catch (Exception e) {
            loadUrl(url);
        }
    }

    public void stopWebData() {
        try {
            if (jsInterface != null) {
                // running is cleared before the bridge call; if the call throws, the stored URL is
                // reloaded as in startWebData.
                running = false;
                jsInterface.nativeCallWeb("dataStop", "0");
            }
        } catch (Exception e) {
            loadUrl(url);
        }
    }

    public boolean hasNoWallBean() {
        // True until refreshWallView parses a bean from either preference key, and again whenever
        // both keys are empty or parse to null.
        return wallBean == null;
    }
}
