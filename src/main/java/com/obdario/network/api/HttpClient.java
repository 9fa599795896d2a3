package com.obdario.network.api;

import android.os.Build;

import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. Each call sends one request and blocks until its answer, so callers run
 * it off the main thread (the tasks do). GET calls put the parameters in the query, POST calls
 * send them as a form, or as multipart/form-data when a file part is present. The signed-in user
 * travels in the X-API-USERID and X-API-TOKEN headers, as the app's other clients send it.
 */
public class HttpClient {

    /** The connections and threads all calls share. */
    private static OkHttpClient shared;

    /** The payment channel; when set it is sent with each POST as the field "channel". */
    public String channel;

    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    /** This client's own retries (RetryInterceptor counts them for each request). */
    private final RetryInterceptor retryInterceptor = new RetryInterceptor(3);

    public HttpClient() {
    }

    /** The SIP server's host and port, as set on the server settings screen ("setIp", "setIpPort"). */
    public static String getServerHost() {
        return com.dorrerel.tools.SharePreferenceHelp.getInstance(com.rensavio.android.sdk.app.config.SdkConfig.AppContext).getStringValue("setIp");
    }

    public static String getServerPort() {
        return com.dorrerel.tools.SharePreferenceHelp.getInstance(com.rensavio.android.sdk.app.config.SdkConfig.AppContext).getStringValue("setIpPort");
    }

    private static synchronized OkHttpClient shared() {
        if (shared == null) {
            shared = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return shared;
    }

    private OkHttpClient client() {
        return shared().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(retryInterceptor)
                .build();
    }

    /** Timeouts in milliseconds for the calls made through this instance. */
    public void setTimeout(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    // ---- GET ----

    public ApiResponse get(String url) {
        return execute(() -> buildGet(url, null, true));
    }

    public ApiResponse get(String url, RequestParams2 params) {
        return execute(() -> buildGet(url, params, true));
    }

    public ApiResponse getWithParams(String url, RequestParams2 params) {
        return get(url, params);
    }

    public ApiResponse getUrl(String url) {
        return get(url);
    }

    public ApiResponse getDirect(String url) {
        return get(url);
    }

    /** withSession false leaves out the user headers, for addresses outside the app's backend. */
    public ApiResponse getDirect(String url, boolean withSession) {
        return execute(() -> buildGet(url, null, withSession));
    }

    public ApiResponse getWithOption(String url, boolean withSession) {
        return getDirect(url, withSession);
    }

    public ApiResponse load(String url, boolean withSession) {
        return getDirect(url, withSession);
    }

    public ApiResponse request(String url) {
        return get(url);
    }

    // ---- POST ----

    public ApiResponse post(String url, RequestParams2 params) {
        final RequestParams2 sent = params != null ? params : new RequestParams2();
        if (channel != null) {
            sent.put("channel", channel);
        }
        return execute(() -> buildPost(url, sent));
    }

    public ApiResponse request(String url, RequestParams2 params) {
        return post(url, params);
    }

    public ApiResponse submit(String url, RequestParams2 params) {
        return post(url, params);
    }

    public ApiResponse send(String url, RequestParams2 params) {
        return post(url, params);
    }

    public ApiResponse postForm(String url, RequestParams2 params) {
        return post(url, params);
    }

    public ApiResponse postEncoded(String url, RequestParams2 params) {
        return post(url, params);
    }

    public ApiResponse postWithParams(String url, RequestParams2 params) {
        return post(url, params);
    }

    // ---- asynchronous calls: the callback runs on OkHttp's thread ----

    public static void enqueueGet(String url, Callback callback) {
        new HttpClient().client().newCall(buildGet(url, null, true)).enqueue(callback);
    }

    /**
     * The profile page's name for {@link MediaDownloader#uploadAvatar}: hands the server the OSS
     * object key of the uploaded avatar (the third value of AliOssHelper's onSuccess).
     */
    public static void get(String avatarKey, Callback callback) {
        MediaDownloader.uploadAvatar(avatarKey, callback);
    }

    public static void post(String url, RequestParams2 params, Callback callback) {
        new HttpClient().client().newCall(buildPost(url, params)).enqueue(callback);
    }

    /** Cancels every call under way or waiting (all clients share one dispatcher). */
    public static void cancelAll() {
        shared().dispatcher().cancelAll();
    }

    // ---- building and sending ----

    private static Request buildGet(String url, RequestParams2 params, boolean withSession) {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = builder.build();
        }
        return headers(new Request.Builder().url(httpUrl), withSession).get().build();
    }

    private static Request buildPost(String url, RequestParams2 params) {
        if (params == null) {
            params = new RequestParams2();
        }
        RequestBody body;
        if (params.multipart || Boolean.TRUE.equals(params.isUpload) || params.hasFile()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (FilePart part : params.parts) {
                if (part.isFile) {
                    File file = new File(String.valueOf(part.value));
                    builder.addFormDataPart(part.name, file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    builder.addFormDataPart(part.name, String.valueOf(part.value));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            for (FilePart part : params.parts) {
                builder.add(part.name, String.valueOf(part.value));
            }
            body = builder.build();
        }
        return headers(new Request.Builder().url(url), true).post(body).build();
    }

    private static Request.Builder headers(Request.Builder builder, boolean withSession) {
        builder.header("User-Agent", getUserAgent()).header("X-API-UA", getUserAgent());
        if (withSession) {
            AppSession session = AppSession.getInstance();
            builder.header("X-API-USERID", nullToEmpty(session.getUserId()));
            builder.header("X-API-TOKEN", nullToEmpty(session.getUserToken()));
        }
        return builder;
    }

    private ApiResponse execute(Callable<Request> request) {
        ApiResponse apiResponse = new ApiResponse();
        try (Response response = client().newCall(request.call()).execute()) {
            apiResponse.success = true;
            apiResponse.code = response.code();
            apiResponse.statusCode = response.code();
            apiResponse.setBody(response.body() != null ? response.body().string() : "");
        } catch (Exception e) {
            // No answer: success stays false and the body carries the reason.
            apiResponse.setBody(String.valueOf(e.getMessage()));
        }
        return apiResponse;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getUserAgent() {
        return "obdario.weiling (Android; OS/" + Build.VERSION.SDK_INT + "; zh-cn)";
    }

    /** The backend answers in plain JSON, so the body is returned as it came. */
    public static String decryptResponse(String body, String url) {
        return body;
    }

    public static String decodeResponse(String body, String url) {
        return decryptResponse(body, url);
    }

    /**
     * The answer to one call. success is true when the server answered at all; code and statusCode
     * are its HTTP status; data, body and content all hold the answer's text (or, without an
     * answer, the reason it failed).
     */
    public static class ApiResponse {
        public boolean success;
        public int code;
        public int statusCode;
        public String data;
        public String body;
        public String content;

        void setBody(String text) {
            data = text;
            body = text;
            content = text;
        }

        /** success, as the Kotlin tasks read it. */
        public boolean getRequestStatus() {
            return success;
        }

        /** The answer's text, as the Kotlin tasks read it. */
        public String getServerCallBackInfo() {
            return body;
        }
    }

    /** A form field, or a file sent under a field name when isFile is true (value is its path). */
    public static class FilePart {
        public final String name;
        public final Object value;
        public final boolean isFile;

        public FilePart(String name, Object value, boolean isFile) {
            this.name = name;
            this.value = value;
            this.isFile = isFile;
        }

        public FilePart(String name, int value) {
            this(name, value, false);
        }
    }

    /** The parameters of one call, kept in the order they were put; a null value is sent empty. */
    public static class RequestParams2 {
        private final LinkedHashMap<String, String> values = new LinkedHashMap<>();
        /** The further values of list keys ("pic[]"), sent after the others. */
        private final List<Map.Entry<String, String>> repeated = new ArrayList<>();
        final List<FilePart> parts = new ArrayList<>();
        public boolean multipart;
        public boolean encrypt = true;
        public Boolean isUpload = Boolean.FALSE;

        public RequestParams2() {
        }

        public RequestParams2(FilePart... parts) {
            for (FilePart part : parts) {
                addPart(part);
            }
        }

        public RequestParams2 put(String key, Object value) {
            String text = value == null ? "" : String.valueOf(value);
            // a key ending in "[]" names a list: each put adds a value (pic[] once per picture)
            if (key.endsWith("[]") && values.containsKey(key)) {
                repeated.add(new java.util.AbstractMap.SimpleEntry<>(key, text));
                return this;
            }
            values.put(key, text);
            return this;
        }

        public RequestParams2 add(String key, Object value) {
            return put(key, value);
        }

        public void add(FilePart part) {
            addPart(part);
        }

        public void addPart(FilePart part) {
            parts.add(part);
        }

        public void addFile(FilePart part) {
            addPart(part);
        }

        public boolean containsKey(String key) {
            return values.containsKey(key);
        }

        public String get(String key) {
            return values.get(key);
        }

        public Set<Map.Entry<String, String>> entrySet() {
            Set<Map.Entry<String, String>> all = new java.util.LinkedHashSet<>(values.entrySet());
            all.addAll(repeated);
            return all;
        }

        boolean hasFile() {
            for (FilePart part : parts) {
                if (part.isFile) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The name ApiRequests' older builders use for the same parameters. */
    public static class RequestParams extends RequestParams2 {
    }

    /**
     * errno read from an answer (defaultErrno when it has none or is no JSON); code is the same
     * value, and message and data hold the answer itself.
     */
    /** The parsed answer under the name the settings requests use. */
    public static class ApiResult extends ParsedResult {
        public static ApiResult parse(String body, int defaultErrno) {
            ParsedResult parsed = ParsedResult.parse(body, defaultErrno);
            ApiResult result = new ApiResult();
            result.errno = parsed.errno;
            result.code = parsed.code;
            result.message = parsed.message;
            result.data = parsed.data;
            return result;
        }
    }

    public static class ParsedResult {
        public int errno;
        public int code;
        public String message;
        public String data;

        public static ParsedResult parse(String body, int defaultErrno) {
            ParsedResult result = new ParsedResult();
            result.errno = defaultErrno;
            try {
                result.errno = new JSONObject(body).optInt("errno", defaultErrno);
            } catch (Exception ignored) {
            }
            result.code = result.errno;
            result.message = body;
            result.data = body;
            return result;
        }
    }
}
