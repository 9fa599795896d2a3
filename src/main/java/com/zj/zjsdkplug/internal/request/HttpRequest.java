/*
 * Base class for the SDK's HTTP calls, run as a Runnable. run picks sendGet or sendPost from
 * method and repeats it up to maxAttempts times. Each send opens an HttpURLConnection, rejects
 * non-2xx codes, reads the body (unzipping gzip when needed) and hands it to the subclass's
 * parseResponse. Results go through deliver and final errors through fail. When a callback is set,
 * both post it to the main looper and then release the request, which drops the callback and
 * listeners. Subclasses fill params and add ErrorListeners in their constructors, before the
 * request runs.
 */
package com.zj.zjsdkplug.internal.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.api.callback.ResultCallback;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.net.ErrorListener;
import com.zj.zjsdkplug.internal.net.HttpException;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class HttpRequest<T> implements Runnable {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    /**
     * This is the number of attempts run makes. The constructor clamps it to at least 1.
     */
    public final int maxAttempts;
    /**
     * When true, the body is never read: sendGet delivers null and sendPost returns without
     * delivering anything.
     */
    public final boolean skipBody;
    public ResultCallback<T> callback;
    /**
     * These listeners are notified directly from fail, on whatever thread calls it. release sets
     * the list to null.
     */
    public ArrayList<ErrorListener> listeners = new ArrayList<>();
    public final int method;
    public final String url;
    public final String tag;
    public final Map<String, Object> params;
    public final int timeoutMs;

    public HttpRequest(String tag, int method, String url, Map<String, Object> params, int maxAttempts,
                       ResultCallback<T> callback, boolean skipBody) {
        this(tag, method, url, params, maxAttempts, callback, skipBody, 2500);
    }

    public HttpRequest(String tag, int method, String url, Map<String, Object> params,
                       int maxAttempts, ResultCallback<T> callback, boolean skipBody, int timeoutMs) {

        this.tag = tag;
        this.method = method;
        this.url = SdkCore.SdkHolder.sdk.useHttps() ? url.replace("http://", "https://") : url;
        this.params = params;
        // Example: 0 or a negative value becomes 1, so run always makes at least one attempt.
        this.maxAttempts = Math.max(1, maxAttempts);
        this.callback = callback;
        this.skipBody = skipBody;
        this.timeoutMs = timeoutMs;
    }

    public static void releaseRequest(HttpRequest request) {
        request.release();
    }

    public void addListener(ErrorListener listener) {
        listeners.add(listener);
    }

    /**
     * This is called with the full body on the thread running the request. Anything it throws
     * counts as a failed attempt in run, and a null return makes deliver report error -1 with
     * message "empty".
     */
    public abstract T parseResponse(String body) throws Exception;

    public final void sendGet() throws Throwable {
        StringBuilder response = new StringBuilder();
        String queryParams = null;
        if (params != null && !params.isEmpty()) {
            // The query comes from StringUtils2.buildQuery with the request tag, and it is
            // appended after "?" only when it is not blank.
            queryParams = StringUtils2.buildQuery(tag, params);
        }
        String targetUrl;
        if (StringUtils2.isNotBlank(queryParams)) {
            targetUrl = url + "?" + queryParams;
        } else {
            targetUrl = url;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        final int code = connection.getResponseCode();
        // Any status outside 200 to 299 is logged and thrown as HttpException. run treats that as
        // a failed attempt and retries while attempts remain.
        if (code < 200 || code > 299) {
            LogUtil.printWarn("ZjSdk", LogUtil.format(tag,
                    "HTTP GET request failed with code : " + code));
            throw new HttpException(code, connection.getResponseMessage());
        }

        // Nothing is read or parsed here. deliver(null) posts to the main thread and, when a
        // callback is set, ends in fail(-1, "empty", null).
        if (skipBody) {
            deliver(null);
            return;
        }
        InputStream inputStream;
        String encoding = connection.getHeaderField("content-encoding");
        // The stream is wrapped in GZIPInputStream only when the content-encoding header mentions
        // gzip; otherwise the raw stream is read.
        if (encoding != null && encoding.contains("gzip")) {
            inputStream = new GZIPInputStream(connection.getInputStream());
        } else {
            inputStream = connection.getInputStream();
        }
        byte[] buffer = new byte[4096];
        int read;
        // The body is read in 4096-byte chunks until end of stream, and each chunk is turned into
        // a String and appended.
        while ((read = inputStream.read(buffer)) != -1) {
            response.append(new String(buffer, 0, read));
        }
        deliver(parseResponse(response.toString()));
    }

    public final void sendPost() throws Throwable {
        StringBuilder builder = new StringBuilder();
        // With null or empty params this method does nothing at all: no connection is opened and
        // nothing is delivered, and run treats the call as a success.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                String key = param.getKey();
                Object value = param.getValue();
                // Entries with an empty key are left out of the body.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Null or empty values are sent as "key=". String values are URL-encoded as UTF-8
                // with "+" turned into "%20", so "a b" becomes "a%20b". Values of other types are
                // appended through their toString, without encoding.
                if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                    value = "";
                } else {
                    if (value instanceof String) {
                        value = URLEncoder.encode((String) value, "utf-8")
                                .replaceAll("\\+", "%20");
                    }
                }
                builder.append(key).append("=")
                        .append(value)
                        .append("&");
            }
            // This removes the trailing "&" left by the loop; for example, "a=1&b=2&" becomes
            // "a=1&b=2".
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.lastIndexOf("&"));
            }
            String paramString = builder.toString();
            // The same builder is emptied here and reused to collect the response body.
            builder.delete(0, builder.length());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(5_000);
            connection.setReadTimeout(5_000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            final byte[] postData = paramString.getBytes();
            // Content-Length is the byte length of the same array that is then written, so the
            // header matches the body.
            connection.setRequestProperty("Content-Length", String.valueOf(postData.length));
            connection.getOutputStream().write(postData);

            final int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                LogUtil.warn("ZjSdk", LogUtil.format(tag,
                        "HTTP POST request failed with code : " + code));
                throw new HttpException(code, connection.getResponseMessage());
            }
            // Here the skipBody path returns without calling deliver, so no callback fires on
            // success.
            if (skipBody) {
                return;
            }
            InputStream inputStream;
            String encoding = connection.getHeaderField("content-encoding");
            if (encoding != null && encoding.contains("gzip")) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, read));
            }
            deliver(parseResponse(builder.toString()));
        }
    }

    /**
     * This drops the callback and the listener list, so a finished request keeps no references to
     * them. Later deliver or fail calls then skip the callback.
     */
    public final void release() {
        callback = null;

        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
    }

    @Override
    public void run() {
        int attempt = 0;
        Throwable throwable = null;

        // Each new attempt starts as soon as the previous one threw, with no delay. A method value
        // other than GET or POST returns at once without sending anything. The last Throwable is
        // kept for fail.
        while (attempt < maxAttempts) {
            try {
                if (method == METHOD_GET) {
                    sendGet();
                } else if (method == METHOD_POST) {
                    sendPost();
                }
                return;
            } catch (Throwable t) {
                attempt++;
                throwable = t;
            }
        }
        // This is reached only when every attempt threw. The listeners and the callback receive
        // code 990003, with the last exception as the cause.
        fail(990003, "", throwable); // 请求错误
    }

    /**
     * This posts to the main looper. A non-null result reaches onSuccess and the request is then
     * released, while null is turned into fail(-1, "empty", null). With no callback nothing is
     * posted, and the request is not released here.
     */
    public void deliver(final T result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        callback.onSuccess(result);
                        release();
                    } else {
                        fail(-1, "empty", null);
                    }
                }
            });
        }
    }

    public void fail(final int code, final String message, final Throwable cause) {
        // Listeners are called right away on the current thread. Only after that is the callback
        // posted to the main thread and the request released.
        for (ErrorListener listener : listeners) {
            listener.onError(code, message, cause);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, message, cause);
                    release();
                }
            });
        }
    }
}
