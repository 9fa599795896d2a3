/*
 * A two-way bridge between native code and a page in one of three WebView kinds. Each constructor
 * fills one view field, and only the two-argument constructor sets jsCallBack; every method that
 * forwards to it does nothing while it is null. Native code pushes script into the page through
 * the nativeCallWeb overloads. Page script calls the @JavascriptInterface methods, which forward
 * to JsCallback, post a script back into the view, or change call settings through a broadcast and
 * an RxEventBus event.
 */
package com.obdario.common.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.activity.DailySignLocalActivity;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.ValueCallback2;
import com.obdario.web.x5.X5WebView;

import java.io.Serializable;

public class JsAndroidInterface implements Serializable {
    public static final String TAG = "JsAndroidInterface";
    /**
     * The first three constants are bare function names for the function-and-data overload; the
     * rest already end in "()" and suit the single-string overload.
     */
    public static final String FUC_DATA_START = "dataStart";
    public static final String FUC_DATA_STOP = "dataStop";
    public static final String FUC_MUSIC_SWITCH = "musicSwitch";
    public static final String FUC_GAME_EXIT = "ALSdk.gameExit()";
    public static final String FUC_GAME_RESTART = "ALSdk.gameRestart()";
    public static final String FUC_GAME_ON_PAUSE = "ALSdk.gameOnPause()";
    public static final String FUC_GAME_AUDIO_PAUSE = "ALSdk.gameAudioPause()";
    public static final String FUC_GAME_AUDIO_RESUME = "ALSdk.gameAudioResume()";
    public static final String FUC_GAME_ON_RESUME = "ALSdk.gameOnResume()";
    public static final String FUN_CLOSE_TREE_MALL = "closeTreeMall()";
    private RensaVioWebView rensaVioWebView;
    private X5WebView x5WebView;
    private WebView mWebView;
    private JsCallback jsCallBack;

    public JsAndroidInterface(RensaVioWebView webView) {
        rensaVioWebView = webView;
    }

    public JsAndroidInterface(RensaVioWebView webView, JsCallback jsCallBack) {
        rensaVioWebView = webView;
        this.jsCallBack = jsCallBack;
    }

    public JsAndroidInterface(WebView webView) {
        mWebView = webView;
    }

    public JsAndroidInterface(X5WebView webView) {
        x5WebView = webView;
    }

    public void nativeCallWeb(String function, String data) {
        nativeCallWeb(function, data, null);
    }

    /**
     * Runs the string as is on mWebView and rensaVioWebView only, not on x5WebView, and only on
     * API 19 and later; on older systems nothing happens.
     */
    public void nativeCallWeb(String json) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mWebView != null) {
                mWebView.evaluateJavascript(json, null);
            }
            if (rensaVioWebView != null) {
                rensaVioWebView.evaluateJavascript(json, null);
            }
        }
    }

    public void nativeCallWeb(String function, String data, final ValueCallback<String> resultCallback) {
        // data is inserted verbatim, so it must already be a JavaScript expression. Function
        // "dataStart" with data {"on":1} gives dataStart({"on":1}), while plain text needs its own
        // quotes.
        final String json = function + "(" + data + ")";
        Logger.debugTagged(TAG, "json:" + json);
        // evaluateJavascript exists from API 19 (KitKat); on older systems the call is skipped and
        // resultCallback never fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mWebView != null) {
                mWebView.evaluateJavascript(json, resultCallback);
            }
            if (x5WebView != null) {
                // The x5 and custom views take a ValueCallback2, so the result is forwarded by
                // hand and dropped when no resultCallback was given.
                x5WebView.evaluateJs(json, new ValueCallback2<String>() {
                    @Override
                    public void onReceiveValue(String response) {
                        if (resultCallback != null) {
                            resultCallback.onReceiveValue(response);
                        }
                    }
                });
            }
            if (rensaVioWebView != null) {
                rensaVioWebView.evaluateJavascript(json, new ValueCallback2<String>() {
                    @Override
                    public void onReceiveValue(String response) {
                        if (resultCallback != null) {
                            resultCallback.onReceiveValue(response);
                        }
                    }
                });
            }
        }
    }


    /**
     * WebView calls JavascriptInterface methods on a background bridge thread, not the UI thread,
     * and these forwarders pass the call to jsCallBack on that same thread.
     */
    @JavascriptInterface
    public void finish() {
        if (jsCallBack != null) {
            jsCallBack.finish();
        }
    }

    @JavascriptInterface
    public void close() {
        // This uses rensaVioWebView only, so it needs a constructor that sets it; the activity is
        // finished only when the view's context is one of these two activities.
        if (rensaVioWebView.getContext() instanceof DailySignLocalActivity || rensaVioWebView.getContext() instanceof QinmiduPopDetailActivity) {
            ((Activity) rensaVioWebView.getContext()).finish();
        }
    }

    @JavascriptInterface
    public void permitStart() {
        if (jsCallBack != null) {
            jsCallBack.onPermitStart();
        }
    }

    @JavascriptInterface
    public void permitEnd() {
        if (jsCallBack != null) {
            jsCallBack.onPermitEnd();
        }
    }

    @JavascriptInterface
    public void insufficientBalancePopup() {
        if (jsCallBack != null) {
            jsCallBack.onInsufficientBalance();
        }
    }

    @JavascriptInterface
    public void verify_success(String data) {
        if (jsCallBack != null) {
            jsCallBack.onVerifySuccess(data);
        }
    }

    @JavascriptInterface
    public void verify_error() {
        if (jsCallBack != null) {
            jsCallBack.onVerifyError();
        }
    }

    @JavascriptInterface
    public void initMusicSwitch() {
        if (jsCallBack != null) {
            jsCallBack.onInitMusicSwitch();
        }
    }

    @JavascriptInterface
    public void sendMessage(String data) {
        if (jsCallBack != null) {
            jsCallBack.onSendMessage(data);
        }
    }

    @JavascriptInterface
    public void sudGamePay(String data) {
        if (jsCallBack != null) {
            jsCallBack.onSudGamePay(data);
        }
    }

    @JavascriptInterface
    public void gameJoinComplete() {
        if (jsCallBack != null) {
            jsCallBack.onGameJoinComplete();
        }
    }

    @JavascriptInterface
    public void gameRestartComplete() {
        if (jsCallBack != null) {
            jsCallBack.onGameRestartComplete();
        }
    }

    @JavascriptInterface
    public void gameToastMessage(String message) {
        if (jsCallBack != null) {
            jsCallBack.onGameToastMessage(message);
        }
    }

    @JavascriptInterface
    public void showLoveTreeShareDialog(String data) {
        if (jsCallBack != null) {
            jsCallBack.onShowLoveTreeShareDialog(data);
        }
    }

    @JavascriptInterface
    public void goTagFinishPage(String code) {
        if (jsCallBack != null) {
            jsCallBack.onGoTagFinishPage(code);
        }
    }

    @JavascriptInterface
    public void playGiftAnimation(String code) {
        if (jsCallBack != null) {
            jsCallBack.onPlayGiftAnimation(code);
        }
    }

    @JavascriptInterface
    public void openTreeMall(String data) {
        if (jsCallBack != null) {
            jsCallBack.onOpenTreeMall(data);
        }
    }

    @JavascriptInterface
    public void loveTreeMusicSwitch(String data) {
        if (jsCallBack != null) {
            jsCallBack.onLoveTreeMusicSwitch(data);
        }
    }

    @JavascriptInterface
    public void start() {
        if (mWebView != null) {
            // WebView methods must run on the UI thread, so loadUrl is posted to each view that is
            // set, and each of them runs start().
            mWebView.post(() -> mWebView.loadUrl("javascript:start()"));
        }
        if (rensaVioWebView != null) {
            rensaVioWebView.post(() -> rensaVioWebView.loadUrl("javascript:start()"));
        }
        if (x5WebView != null) {
            x5WebView.post(() -> x5WebView.loadUrl("javascript:start()"));
        }
    }

    @JavascriptInterface
    public void stop() {
        if (mWebView != null) {
            mWebView.post(() -> mWebView.loadUrl("javascript:stop()"));
        }
        if (rensaVioWebView != null) {
            rensaVioWebView.post(() -> rensaVioWebView.loadUrl("javascript:stop()"));
        }
        if (x5WebView != null) {
            x5WebView.post(() -> x5WebView.loadUrl("javascript:stop()"));
        }
    }

    /**
     * Sets the current user's voip_switch from the page's value; empty text is ignored, and
     * non-numeric text makes Integer.parseInt throw.
     */
    @JavascriptInterface
    public void voip_switch(String type) {
        if (!TextUtils.isEmpty(type)) {
            ApplicationBase.getCurrentUserInfo().setVoip_switch(Integer.parseInt(type));
        }
    }

    @JavascriptInterface
    public void video_call_switch(String type) {
        AppLogs.e("Ryan", "audio_call_switch==" + type);
        if (!TextUtils.isEmpty(type)) {
            Intent intent = new Intent(BroadcastActions.settingVideoTips);
            // The flag is inverted: "0" sends isopen 1 and any other number sends 0. An EventMsg
            // with code 1 on "IICallService" follows the broadcast.
            intent.putExtra("isopen", Integer.parseInt(type) == 0 ? 1 : 0);
            ApplicationBase.instance.sendBroadcast(intent);
            RxEventBus.getInstance().post("IICallService", new EventMsg<>(1, null));
        }
    }

    @JavascriptInterface
    public void audio_call_switch(String type) {
        AppLogs.e("Ryan", "audio_call_switch==" + type);
        if (!TextUtils.isEmpty(type)) {
            Intent intent = new Intent(BroadcastActions.settingDisturb);
            // Uses the same inversion as video_call_switch, but the broadcast action is
            // settingDisturb.
            intent.putExtra("isopen", Integer.parseInt(type) == 0 ? 1 : 0);
            ApplicationBase.instance.sendBroadcast(intent);
            RxEventBus.getInstance().post("IICallService", new EventMsg<>(1, null));
        }
    }
}
