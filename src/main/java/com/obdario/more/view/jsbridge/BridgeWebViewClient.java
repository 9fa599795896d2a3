package com.obdario.more.view.jsbridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web view client with a message bridge between the page and the app.
 * The page calls the app through the object "AndroidBridge":
 * {@code AndroidBridge.send(handlerName, data, callbackId)}; the handler registered under that
 * name (or the default handler) runs on the main thread, and its answer returns to the page as
 * {@code WebViewJavascriptBridge._handleMessageFromNative({"responseId": callbackId,
 * "responseData": data})}. The app calls a page handler with {@link #callHandler}: the page gets
 * {@code {"handlerName", "data", "callbackId"}} through the same function and answers with
 * {@code AndroidBridge.send("", data, "native_cb_" + n)}.
 */
public class BridgeWebViewClient extends WebViewClient {

    /** A handler of messages from the page. */
    public interface BridgeHandler {
        void handle(Object data, BridgeCallback callback);
    }

    /** The answer to a message. */
    public interface BridgeCallback {
        void callback(Object data);
    }

    private static final String NATIVE_CALLBACK = "native_cb_";

    private final WebView webView;
    private final BridgeHandler defaultHandler;
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, BridgeCallback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextCallbackId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebViewClient(WebView webView, BridgeHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void send(final String handlerName, final String data, final String callbackId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onMessage(handlerName, data, callbackId);
                        }
                    });
                }
            }, "AndroidBridge");
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler; the page's answer goes to callback. */
    public void callHandler(String handlerName, Object data, BridgeCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                String id = NATIVE_CALLBACK + (++nextCallbackId);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(message);
    }

    void onMessage(String handlerName, String data, final String callbackId) {
        if (callbackId != null && callbackId.startsWith(NATIVE_CALLBACK)) {
            BridgeCallback callback = callbacks.remove(callbackId);
            if (callback != null) {
                callback.callback(data);
            }
            return;
        }
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handle(data, new BridgeCallback() {
            @Override
            public void callback(Object responseData) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", responseData == null ? JSONObject.NULL : responseData);
                } catch (JSONException e) {
                    return;
                }
                dispatch(response);
            }
        });
    }

    private void dispatch(final JSONObject message) {
        if (webView == null) {
            return;
        }
        final String script = "window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString() + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
