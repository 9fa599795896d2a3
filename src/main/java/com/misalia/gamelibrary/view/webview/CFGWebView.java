/*
 * Hosts a web game inside an Android WebView and connects it to the native SDK. Construction
 * configures the WebView settings and exposes three Java objects to page scripts. loadGame checks
 * the user token, builds localized network tips, and can add a loading overlay and a close button.
 * It then hands the game id and url to GameSdkInternal. Native events reach the @Subscribe
 * handlers, which call functions on the page's CFGame.GameLife or CFGame.OpenApi objects. Loading
 * progress drives a watchdog Timer that runs LoadTimeoutTask when progress stalls; the timer is
 * canceled at 100% or in destroy.
 */
package com.misalia.gamelibrary.view.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.misalia.AppHideEvent;
import com.misalia.AppShowEvent;
import com.misalia.CFGWebViewClient;
import com.misalia.PageCloseClickListener;
import com.misalia.GameFinishLoadEvent;
import com.misalia.GameIssuePropEvent;
import com.misalia.GameLoadCallback;
import com.misalia.GameLoadingProgressEvent;
import com.misalia.IntHolder;
import com.misalia.JoinGameEvent;
import com.misalia.LoadTimeoutTask;
import com.misalia.LoadingView2;
import com.misalia.PauseGameEvent;
import com.misalia.PlayGameEvent;
import com.misalia.QuitGameEvent;
import com.misalia.RefreshUserInfoEvent;
import com.misalia.ReloadGameEvent;
import com.misalia.TerminateGameEvent;
import com.misalia.TipsDialogView;
import com.misalia.ValueHolder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.R;
import com.misalia.gamelibrary.event.GameLifecycleEvent;
import com.misalia.gamelibrary.jsinterface.CFGameLifeJSInterface;
import com.misalia.gamelibrary.jsinterface.CFGameRTCJSInterface;
import com.misalia.gamelibrary.jsinterface.CFOpenApiJSInterface;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.module.CFGetConfig;
import com.misalia.gamelibrary.utils.CFCoreUtils;
import com.misalia.gamelibrary.utils.CFDensityUtil;
import com.misalia.gamelibrary.utils.CFFP;
import com.misalia.gamelibrary.utils.CFJSUtil;
import com.misalia.gamelibrary.utils.CFL;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CFGWebView extends WebView {
    /**
     * Address that reloadPage passes to loadUrl. This class never assigns it, so it must be set
     * before a reload.
     */
    public String url = "";
    /**
     * Reset to 0 once progress reaches exactly 100.
     */
    public int retryCount = 0;
    public static final int FLAG_NONE = 0x0;
    /**
     * Last percent given to updateProgress. It is set back to 0 after 100 so the next load starts
     * fresh.
     */
    public int progress = 0;

    /**
     * Dismissed and cleared once progress reaches 100.
     */
    public Dialog dialog;
    public TipsDialogView tipsView;
    public boolean ready = false;
    public int statusId = 900001;
    /**
     * Set to true at 100% and never reset in this class.
     */
    public boolean loaded = false;
    /**
     * Localized strings under the keys TipsOne, TipsTwo, TipsContinue, TipsReload and TipsTitle.
     * It stays null until the first loadGame and is rebuilt on each call.
     */
    public HashMap tipTexts = null;
    /**
     * Cleared by reloadPage just before it loads the page again.
     */
    public boolean reloading = false;
    /**
     * Epoch milliseconds of the last progress update that restarted the timer. It starts at 0, so
     * the first update always passes the throttle.
     */
    public long lastProgressTime = 0;
    /**
     * Epoch seconds, with a fraction, taken in loadGame. onGameFinishLoad subtracts it to report
     * how long loading took.
     */
    public double startTimeSec = 0.0;
    /**
     * Reported as loading_method in the load info that onGameFinishLoad sends.
     */
    public String loadingMethod = "url";
    public static final long PROGRESS_DELAY = TimeUnit.SECONDS.toMillis(1); // 两次进度处理之间的最小间隔

    /**
     * All four constructors do the same steps in the same order: settings and WebViewClient first,
     * then the JS bridges. Both therefore exist before any loadUrl call.
     */
    public CFGWebView(Context context) {
        super(context);
        // 须在带 Looper 的线程上创建
        new Handler();
        initWebView2(context);
        registerJsInterfaces();
    }

    public CFGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        initWebView2(context);
        registerJsInterfaces();
    }

    public CFGWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler();
        initWebView2(context);
        registerJsInterfaces();
    }

    public CFGWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        new Handler();
        initWebView2(context);
        registerJsInterfaces();
    }

    /**
     * 加载超时计时器，每次收到引擎发出的 progress 信号后都会重置计时器
     * 加载到 80% 及之后超时为 10 秒，之前为 8 秒
     */
    public Timer timer;


    /**
     * 初始化WebView的配置
     */
    public final void initWebView2(Context context) {
        // A transparent background lets whatever lies behind the view show through until the page
        // paints.
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        CFL.info("CFGame_CFGWebView", "initWebView() :" + context);

        WebSettings webSettings = getSettings();
        // In compatibility mode a secure page may load some insecure subresources the way a
        // browser would, instead of having all of them blocked.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, the page is laid out at its viewport width and scaled to
        // fit. Zoom is turned off below, so players cannot pinch the game.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLightTouchEnabled(false);
        // 打开 DOM 存储供 JS 调用
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 禁用保存密码
        webSettings.setSavePassword(false);
        // 关闭文件 URL 的跨域访问
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Local file access stays on, but the two settings above keep file URLs from reaching
        // other origins or other files through scripts.
        webSettings.setAllowFileAccess(true);

        webSettings.setDefaultTextEncodingName("UTF-8");

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The client is set last. It is built with a reference to this view and receives callbacks
        // from the first load onward.
        setWebViewClient(new CFGWebViewClient(this));
    }

    /**
     * 向页面注入 JS 代码
     */
    public static void injectJsCode(CFGWebView view, WebView webView) {
        // Runs the CFJSUtil script in the given webView's current page. An empty string (by
        // CFFP.empty) skips the call. The result callback is null, so the outcome is ignored.
        CFL.info("CFGWebView", "ready to inject js code.");
        String jsString = CFJSUtil.getJSString();
        if (!CFFP.empty(jsString)) {
            CFL.info("CFGWebView", "inject js code.");
            webView.evaluateJavascript(jsString, null);
        }
    }

    /**
     * JS相关
     */
    public CFGameLifeJSInterface lifeInterface;

    /**
     * Each name becomes a global object in page scripts. Added objects take effect for pages
     * loaded after this call, so it must run before loadGame. lifeInterface is kept in a field
     * because reloadPage calls resetProgress on it.
     */
    public final void registerJsInterfaces() {
        this.lifeInterface = new CFGameLifeJSInterface(this);
        this.addJavascriptInterface(new CFOpenApiJSInterface(this), "CFGameOpenApi");
        this.addJavascriptInterface(this.lifeInterface, "CFGameLife");
        this.addJavascriptInterface(new CFGameRTCJSInterface(this), "CFGameRTC");
    }

    /**
     * 加载游戏的相关操作
     */
    public void loadGame(int gameId, String url) {
        // Without a user token the method logs and returns before it changes any state: no engine
        // mode, overlay, close button or load.
        if (CFFP.empty(GameSdkInternal.getUserToken())) {
            CFL.error("CFGame_CFGWebView", "please setUserInfo first!");
            return;
        }

        // A repeated game id only logs a warning. The load still goes ahead and replaces the
        // stored engine mode.
        if (gameId == GameSdkInternal.getEngineMode()) {
            //same game
            CFL.warn("CFGame_CFGWebView", "same game id:" + gameId);
        }

        // Milliseconds become fractional seconds; for example, 123456 ms becomes 123.456.
        this.startTimeSec = 1.0*java.lang.System.currentTimeMillis()/1000;
        CFL.debug("CFGame_CFGWebView", "User Agent: " + this.getSettings().getUserAgentString());

        CFL.info("CFGame_CFGWebView", "load gameid :" + gameId + ", url: " + url);


        HashMap<String, String> tipTexts = new HashMap<>();
        String tipsTitle;
        // language must not be null, since equals is called on it. Codes match exactly and are
        // case-sensitive, so values such as "zh_cn" or "en_US" fall through to the English branch.
        String language = GameSdkInternal.getLanguage();
        if (language.equals("zh_CN")) {
            //简体中文
            tipsTitle = "提示";
            tipTexts.put("TipsOne", "网络不给力，正在尝试重新加载。");
            tipTexts.put("TipsTwo", "网络状况较差，请切换至流畅的网络环境后重试。");
            tipTexts.put("TipsContinue", "继续等待");
            tipTexts.put("TipsReload", "重新加载");
        } else if (language.equals("zh_HK")) {
            //繁体中文
            tipsTitle = "提示";
            tipTexts.put("TipsOne", "網絡不給力，正在嘗試重新加載。");
            tipTexts.put("TipsTwo", "網絡狀況較差，請切換至流暢的網络環境後重試。");
            tipTexts.put("TipsContinue", "繼續等待");
            tipTexts.put("TipsReload", "重新加載");
        } else if (language.equals("id")) {
            //印尼语
            tipsTitle = "Tips";
            tipTexts.put("TipsOne", "Jaringan tidak hebat, mencoba untuk memuat ulang");
            tipTexts.put("TipsTwo", "Kondisi jaringan sangat buruk. Silakan beralih ke lingkungan jaringan yang lancar dan coba lagi.");
            tipTexts.put("TipsContinue", "Menunggu");
            tipTexts.put("TipsReload", "Memuat ulang");
        } else if (language.equals("tr")) {
            //土耳其语
            tipsTitle = "İpuçları";
            tipTexts.put("TipsOne", "Ağ müthiş değil, yeniden yüklemeye çalışıyorum");
            tipTexts.put("TipsTwo", "Ağ durumu kötü. Lütfen sorunsuz bir ağ ortamına geçin ve tekrar deneyin.");
            tipTexts.put("TipsContinue", "Bekliyor");
            tipTexts.put("TipsReload", "Yeniden Yükle");
        } else if (language.equals("vi")) {
            //越南语
            tipsTitle = "Mẹo hay";
            tipTexts.put("TipsOne", "Mạng không tuyệt vời, cố gắng tải lại");
            tipTexts.put("TipsTwo", "Điều kiện mạng là kém. Xin vui lòng chuyển sang môi trường mạng trơn tru và thử lại.");
            tipTexts.put("TipsContinue", "Chờ đợi");
            tipTexts.put("TipsReload", "Tải lại");
        } else if (language.equals("ar")) {
            //阿拉伯语
            tipsTitle = "نصائح";
            tipTexts.put("TipsOne", "الشبكة ليست رائعة ، تحاول إعادة التحميل");
            tipTexts.put("TipsTwo", "حالة الشبكة سيئة. يرجى التحول إلى بيئة شبكة سلسة ومحاولة مرة أخرى.");
            tipTexts.put("TipsContinue", "في انتظار");
            tipTexts.put("TipsReload", "إعادة التحميل");
        } else if (language.equals("es")) {
            //西班牙语
            tipsTitle = "Consejos";
            tipTexts.put("TipsOne", "La red no es increíble, tratando de recargar");
            tipTexts.put("TipsTwo", "La condición de la red es pobre. Por favor, cambie a un entorno de red suave e intente de nuevo.");
            tipTexts.put("TipsContinue", "Esperando");
            tipTexts.put("TipsReload", "Recargar");
        } else if (language.equals("th")) {
            //泰语
            tipsTitle = "เคล็ดลับ";
            tipTexts.put("TipsOne", "เครือข่ายไม่ได้น่ากลัวพยายามโหลดใหม่");
            tipTexts.put("TipsTwo", "สภาพเครือข่ายไม่ดี กรุณาเปลี่ยนไปสู่สภาพแวดล้อมเครือข่ายที่ราบรื่น และลองอีกครั้ง");
            tipTexts.put("TipsContinue", "กำลังรอ");
            tipTexts.put("TipsReload", "โหลดใหม่");
        } else if (language.equals("pt_BR")) {
            //葡萄牙语
            tipsTitle = "Dicas";
            tipTexts.put("TipsOne", "A rede não é incrível, tentando recarregar");
            tipTexts.put("TipsTwo", "A condição da rede é ruim. Por favor, mude para um ambiente de rede suave e tente novamente.");
            tipTexts.put("TipsContinue", "Esperando");
            tipTexts.put("TipsReload", "Recarregar");
        } else if (language.equals("ms")) {
            //Malay
            tipsTitle = "Tip";
            tipTexts.put("TipsOne", "Rangkaian tidak hebat, cuba memuat semula");
            tipTexts.put("TipsTwo", "Keadaan rangkaian miskin. Sila beralih ke persekitaran rangkaian yang lancar dan cuba lagi.");
            tipTexts.put("TipsContinue", "Menunggu");
            tipTexts.put("TipsReload", "Muat semula");
        } else if (language.equals("hi")) {
            //Hindi
            tipsTitle = "सुझाव";
            tipTexts.put("TipsOne", "नेटवर्क भयानक नहीं है, फिर से लोड करने की कोशिश करता है");
            tipTexts.put("TipsTwo", "नेटवर्क की स्थिति खराब है। कृपया एक चिकनी नेटवर्क वातावरण में स्विच करें और फिर से कोशिश करें।");
            tipTexts.put("TipsContinue", "इंतजार");
            tipTexts.put("TipsReload", "फिर से लोड करें");
        } else if (language.equals("ur")) {
            //Urdu
            tipsTitle = "تجاویز";
            tipTexts.put("TipsOne", "نیٹ ورک خوبصورت نہیں ہے، دوبارہ لوڈ کرنے کی کوشش");
            tipTexts.put("TipsTwo", "نیٹ ورک کی حالت خراب ہے. براہ کرم ایک ہموار نیٹ ورک ماحول میں سوئچ کریں اور دوبارہ کوشش کریں۔");
            tipTexts.put("TipsContinue", "انتظار");
            tipTexts.put("TipsReload", "دوبارہ لوڈ کریں");
        } else if (language.equals("ru")) {
            //Russian
            tipsTitle = "Советы";
            tipTexts.put("TipsOne", "Сеть не потрясающая, пытается перезагрузить");
            tipTexts.put("TipsTwo", "Состояние сети плохо. Пожалуйста, перейдите на плавную сетевую среду и попробуйте еще раз.");
            tipTexts.put("TipsContinue", "В ожидании");
            tipTexts.put("TipsReload", "Перезагрузить");
        } else if (language.equals("ko_KR")) {
            //Korean
            tipsTitle = "팁";
            tipTexts.put("TipsOne", "네트워크는 멋지지 않습니다, 다시 로드하려고");
            tipTexts.put("TipsTwo", "네트워크 상태가 가난합니다.부드러운 네트워크 환경으로 전환하고 다시 시도하십시오.");
            tipTexts.put("TipsContinue", "기다리고 있습니다");
            tipTexts.put("TipsReload", "다시 로드");
        } else if (language.equals("fa")) {
            //Persian
            tipsTitle = "راهنمایی ها";
            tipTexts.put("TipsOne", "شبکه فوق العاده نیست، تلاش برای بارگذاری مجدد");
            tipTexts.put("TipsTwo", "شرایط شبکه ضعیف است. لطفاً به یک محیط شبکه صاف تغییر دهید و دوباره امتحان کنید.");
            tipTexts.put("TipsContinue", "انتظار");
            tipTexts.put("TipsReload", "بارگذاری مجدد");
        } else if (language.equals("az")) {
            //Azerbaijani
            tipsTitle = "Məsləhətlər";
            tipTexts.put("TipsOne", "Şəbəkə gözəl deyil, yenidən yükləməyə çalışır");
            tipTexts.put("TipsTwo", "Şəbəkə vəziyyəti pisdir. Xahiş edirik hamar bir şəbəkə mühitinə keçin və yenidən cəhd edin.");
            tipTexts.put("TipsContinue", "Gözləyir");
            tipTexts.put("TipsReload", "Yenidən yüklə");
        } else {
            //English
            tipsTitle = "Tips";
            tipTexts.put("TipsOne", "The network is not awesome, trying to reload.");
            tipTexts.put("TipsTwo", "The network condition is poor. Please switch to a smooth network environment and try again.");
            tipTexts.put("TipsContinue", "Waiting");
            tipTexts.put("TipsReload", "Reload");
        }

        // The title is added after the chain, so each branch only picks the text and one put
        // serves all languages.
        tipTexts.put("TipsTitle", tipsTitle);

        this.tipTexts = tipTexts;

        // The game id is stored before the close button is built, because addCloseButton reads the
        // engine mode back to look up the game info.
        GameSdkInternal.setEngineMode(gameId);

        CFGetConfig.ConfigData config = GameSdkInternal.getConfigData();

        if (null != config) {
            // The overlay appears only when config is present and is_hide_loading is 0. When
            // config is null there is no overlay, and the null checks on loadingView elsewhere
            // cover that case.
            if (config.is_hide_loading == 0) {
                this.loadingView = new LoadingView2(this.getContext(), 0);
                // WebView is an AbsoluteLayout, so a child placed at 0,0 and matching the parent
                // covers the whole page.
                this.addView(this.loadingView, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
                this.loadingView.show();
            }
        }

        int engineFlags = GameSdkInternal.getEngineFlag();
        // Flag 1 adds the close button only if config and its screen exist and is_open_close is
        // true. Flag 2 always adds it, and any other value adds none.
        if (engineFlags == 1) {
            if (null != config && null != config.screen && config.screen.is_open_close) {
                addCloseButton();
            }
        } else if (engineFlags == 2) {
            addCloseButton();
        }

        // The url goes only to the callback; this method does not store it in the url field.
        GameSdkInternal.loadGame(gameId, new GameLoadCallback(this, url));
    }

    /**
     * 检测APP隐藏
     */
    private void onAppHideResult(String result) {
        // result is the JSON text of the typeof comparison. Boolean.valueOf gives true only for
        // "true", ignoring case, so "false", "null" or an error result leaves appHide uncalled.
        CFL.info("CFGame_CFGWebView", "cheak appHide : " + result);

        Boolean resultBoolean = Boolean.valueOf(result);

        if (resultBoolean) {
            super.evaluateJavascript(
                    String.format("javascript:CFGame.GameLife.appHide()"), response -> {
                        CFL.info("CFGame_CFGWebView", "appHide :" + response);
                    }
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppHide(AppHideEvent event) {
        // Asks the page in two steps: first whether appHide is a function, then, in the result
        // callback on the main thread, calls it only if it is.
        super.evaluateJavascript("javascript:typeof CFGame.GameLife.appHide === 'function';", (result) -> {
            onAppHideResult(result);
        });
    }

    /**
     * 检测APP显示
     */
    private void onAppShowResult(String result) {
        CFL.info("CFGame_CFGWebView", "cheak appShow : " + result);

        Boolean resultBoolean = Boolean.valueOf(result);

        if (resultBoolean) {
            super.evaluateJavascript(
                    String.format("javascript:CFGame.GameLife.appShow()"), response -> {
                        CFL.info("CFGame_CFGWebView", "appShow :" + response);
                    }
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppShow(AppShowEvent event) {
        // Same two-step check as AppHide, for appShow.
        super.evaluateJavascript("javascript:typeof CFGame.GameLife.appShow === 'function';", (result) -> {
            onAppShowResult(result);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PauseGame(PauseGameEvent event) {
        CFL.info("CFGame_CFGWebView", "pause Game");
        // A javascript: URL runs as script in the current page without navigating. No existence
        // check is made here, and the result is discarded.
        super.loadUrl("javascript:CFGame.GameLife.pauseGame()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayGame(PlayGameEvent event) {
        CFL.info("CFGame_CFGWebView", "play Game");
        super.loadUrl("javascript:CFGame.GameLife.playGame()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReloadGame(ReloadGameEvent event) {
        CFL.info("CFGame_CFGWebView", "reload Game");
        // Reloads from the url field, not from the url given to loadGame.
        reloadPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameIssueProp(GameIssuePropEvent event) {
        CFL.info("CFGame_CFGWebView", "game Load Offline Props.");
        super.loadUrl("javascript:CFGame.GameLife.gameLoadOfflineProps()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callGameSoundSet(GameLifecycleEvent.GameSoundSet event) {
        CFL.info("CFGame_CFGWebView", String.format("call js game sound set %b.", event.mode));
        // %b prints true or false, so a mode of true produces gameSoundSet(true).
        super.loadUrl(String.format(Locale.CHINA, "javascript:CFGame.GameLife.gameSoundSet(%b)", event.mode));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callGameBackgroundMusicSet(GameLifecycleEvent.GameBackgroundMusicSet event) {
        CFL.info("CFGame_CFGWebView", String.format("call js game bgm set %b.", event.mode));
        super.loadUrl(String.format(Locale.CHINA, "javascript:CFGame.GameLife.gameBackgroundMusicSet(%b)", event.mode));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callJoinGame(JoinGameEvent event) {
        CFL.info("CFGame_CFGWebView", "refresh user info.");
        // %d needs an integral value; for example, 3 yields joinGame(3).
        super.loadUrl(String.format(Locale.CHINA, "javascript:CFGame.GameLife.joinGame(%d)", event.value));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callStartGame(GameLifecycleEvent.StartGame event) {
        CFL.info("CFGame_CFGWebView", "call js start game.");
        super.loadUrl("javascript:CFGame.GameLife.gameStart()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callQuitGame(QuitGameEvent event) {
        CFL.info("CFGame_CFGWebView", "quit game.");
        super.loadUrl("javascript:CFGame.GameLife.quitGame()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callTerminateGame(TerminateGameEvent event) {
        CFL.info("CFGame_CFGWebView", "terminate game.");
        super.loadUrl("javascript:CFGame.GameLife.terminateGame()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPlayerRemoveWithUid(GameLifecycleEvent.KickOutPlayer event) {
        CFL.info("CFGame_CFGWebView", String.format("call js kick out player: %s.", event.uid));
        // The uid is wrapped in double quotes as a JS string literal and inserted unescaped. For
        // example, abc yields playerRemove("abc"); a uid holding a quote or backslash would change
        // the literal.
        super.loadUrl(String.format(Locale.CHINA, "javascript:CFGame.GameLife.playerRemove(\"%s\")", event.uid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPlayerRole(IntHolder holder) {
        CFL.info("CFGame_CFGWebView", "set player role. " + "value = " + holder.value);
        // Subscribes to IntHolder itself, so any IntHolder posted to this subscriber becomes a
        // setPlayerRole call.
        super.loadUrl(String.format(Locale.CHINA, "javascript:CFGame.GameLife.setPlayerRole(%d)", holder.value));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppCallGame(ValueHolder holder) {
        CFL.info("CFGame_CFGWebView", "appCallGame :" + holder.value);
        // The value goes in without quotes, so it must already be valid JS such as JSON object
        // text. A bare word would be read as an identifier.
        super.loadUrl(String.format("javascript:CFGame.GameLife.appCallGame(%s)", holder.value));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfo(RefreshUserInfoEvent event) {
        CFL.info("CFGame_CFGWebView", "refresh user info.");
        // Targets the OpenApi namespace, not GameLife like the other handlers.
        super.loadUrl("javascript:CFGame.OpenApi.refreshUserInfo()");
    }

    /**
     * At exactly 100 the load is finished: the timer is canceled, the dialog is dismissed and the
     * counters are reset. Any other value restarts the watchdog, throttled to once per
     * PROGRESS_DELAY. Example: 50 at t=10000 with last=8500 passes (1500 ≥ 1000) and schedules the
     * task for t=18000. Then 85 at t=10600 is ignored (600 < 1000), so the 8 s timer keeps
     * running. Then 85 at t=11200 restarts it with 10000 ms.
     */
    public final void updateProgress(int percent) {
        progress = percent;
        // The overlay may be null when config hides it or after onGameFinishLoad has removed it.
        // Progress is still tracked in that case.
        LoadingView2 lv = this.loadingView;
        if (lv != null) {
            lv.setProgress(percent);
        }
        // Only exactly 100 finishes the load. Values above 100 take the else branch and get the 10
        // s timeout.
        if (percent == 100) {
            loaded = true;
            if (null != timer) {
                timer.cancel();
                timer = null;
            }

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            // 成功加载至 100%，重置相关变量
            retryCount = 0;
            progress = 0;
        } else {
            int timeout = percent >= 80 ? 10000 : 8000;
            long currentTime = System.currentTimeMillis();
            // 只有当时间间隔不小于 PROGRESS_DELAY 时才处理
            if (currentTime - lastProgressTime >= PROGRESS_DELAY) {
                lastProgressTime = currentTime;

                // 重置计时器
                if (null != timer) {
                    //reset
                    timer.cancel();
                    timer = null;
                }

                // 当加载进度大于等于 80% 时，设定 10 秒超时，否则 8 秒超时
                if (null == timer) {
                    // java.util.Timer runs the task on its own background thread, not on the main
                    // thread.
                    timer = new Timer();
                    timer.schedule(new LoadTimeoutTask(this), timeout);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameLoadingProgress(GameLoadingProgressEvent event) {
        // The MAIN thread mode makes updateProgress run on the UI thread from this path.
        updateProgress(event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameFinishLoad(GameFinishLoadEvent event) {
        CFL.debug("CFGame_CFGWebView", "game finish load");

        // Once the overlay is removed and nulled, later updateProgress calls skip setProgress but
        // still manage the timer.
        if (loadingView != null) {
            loadingView.stopAnimations();
            removeView(loadingView);
            loadingView = null;
        }

        // 上报从开始加载到游戏加载完成所用的时间
        try {
            JSONObject loadingInfo = new JSONObject();
            // Example: with a start of 100.0 and a finish of 103.46, the report reads "3.5s". The
            // same string fills both loading-time fields, and the game version is a fixed literal.
            double spendSec = 1.0*java.lang.System.currentTimeMillis()/1000 - startTimeSec;
            String spendString = String.format("%.1fs", spendSec);

            loadingInfo.put("loading_method", loadingMethod);
            loadingInfo.put("sdk_loading_time", spendString);
            loadingInfo.put("game_loading_time", spendString);
            loadingInfo.put("game_version", "v1.0.0");

            CFGameSDK.gCFGameLifecycle.onGameStateChangeState("cf_game_call_game_load_game_info", loadingInfo.toString());
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped and rethrown unchecked out of the
            // handler.
            throw new RuntimeException(e);
        }
    }

    public final void reloadPage() {
        // Order matters: stop the current load, reset the bridge's progress, replace the overlay,
        // clear reloading, then load url. The old overlay is removed first so only one sits on
        // top.
        stopLoading();
        lifeInterface.resetProgress();

        CFGetConfig.ConfigData config = GameSdkInternal.getConfigData();
        // When config is null the overlay is left as it is, and the page still reloads.
        if (null != config) {
            try {
                if (config.is_hide_loading == 0) {
                    if (this.loadingView != null) {
                        this.loadingView.stopAnimations();
                        this.removeView(this.loadingView);
                        this.loadingView = null;
                    }
                    this.loadingView = new LoadingView2(this.getContext(), 0);
                    this.addView(this.loadingView, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
                    this.loadingView.show();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        reloading = false;
        // Goes through the overridden loadUrl, so the reload is logged.
        loadUrl(url);
    }

    @Override
    public final void loadUrl(String url) {
        // The log comes after the call. Script commands sent through this.loadUrl are logged,
        // while the handlers' super.loadUrl calls skip this log.
        super.loadUrl(url);
        CFL.info("CFGame_CFGWebView", "load url: " + url);
    }

    public final void addCloseButton() {
        // The tag "closeBtn" lets the button be found with findViewWithTag.
        View closeButton = new Button(this.getContext());
        closeButton.setTag("closeBtn");
        closeButton.setBackgroundResource(R.drawable.cf_ic_close_game_window);
        int engineMode = GameSdkInternal.getEngineMode();
        // gameInfo is used only when the status bar resource exists, and in that case it must not
        // be null.
        CFGameList.SDKGameInfo gameInfo = GameSdkInternal.getGameInfo(engineMode);

        // The 35 dp button sits 43 dp from the right edge, which leaves an 8 dp gap (43 − 35).
        int x = CFDensityUtil.getDisplayWidth(this.getContext()) - CFDensityUtil.dp2px(this.getContext(), 43);
        int y = CFDensityUtil.dp2px(this.getContext(), 8);
        // getIdentifier returns 0 when the resource is missing, and the status bar shift is then
        // skipped.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");

        // When screen_half is 0, the button moves down past the status bar. At density 2 with a 48
        // px status bar, y = 16 + 48 = 64 px.
        if (resourceId > 0 && gameInfo.screen_half == 0) {
            int height = this.getContext().getResources().getDimensionPixelSize(resourceId);
            y = CFDensityUtil.dp2px(this.getContext(), 8) + height;
        }

        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y);
        // A fixed size of 35 by 25 dp replaces the WRAP_CONTENT given above.
        params.width = CFDensityUtil.dp2px(this.getContext(), 35);
        params.height = CFDensityUtil.dp2px(this.getContext(), 25);
        this.addView(closeButton, params);
        closeButton.setOnClickListener(new PageCloseClickListener());
    }

    /**
     * Null when config hides loading or after onGameFinishLoad. reloadPage replaces it.
     */
    public LoadingView2 loadingView;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in destroy, not in onDetachedFromWindow, so a detached view stays
        // registered until destroy.
        CFCoreUtils.register(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CFL.debug("CFGame_CFGWebView", "WebView is detached from window");
    }

    @Override
    public final void onPause() {
        super.onPause();
        CFL.info("CFGame_CFGWebView", "view pause.");
        // Calls appHide directly, without the typeof check that the AppHide handler makes.
        loadUrl("javascript:CFGame.GameLife.appHide()");
    }

    @Override
    public final void onResume() {
        super.onResume();
        CFL.info("CFGame_CFGWebView", "view resume.");
        // Calls appShow directly, without the typeof check that the AppShow handler makes.
        loadUrl("javascript:CFGame.GameLife.appShow()");
    }

    @Override
    public final void destroy() {
        CFL.debug("CFGame_CFGWebView", "WebView destroy");
        // Engine mode 0 means the next loadGame sees no current game. Canceling the timer stops
        // LoadTimeoutTask from firing on a destroyed view. Unregistering before super.destroy
        // keeps events from reaching the destroyed WebView.
        GameSdkInternal.setEngineMode(0);
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        CFCoreUtils.unregister(this);

        super.destroy();
    }

}
