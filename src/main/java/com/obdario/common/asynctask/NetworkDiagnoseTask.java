/*
 * Runs a configurable network diagnosis in the background and reports it to a
 * NetworkCheckListener. doInBackground pings each configured host, fetches each configured URL,
 * and checks each CDN URL for an image, retrying on a backup host. It then records the local
 * network type with an optional DNS check and, when the IM client is logged in, its online state.
 * Every step goes through stepProgress, which reports a percentage and stops early on
 * cancellation. Outputs are collected into a map serialized to JSON, failure notes build up in
 * log, and the CDN host pair lands in result; onPostExecute passes these to the listener unless
 * the task was cancelled.
 */
package com.obdario.common.asynctask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.im.common.RensaVioIMManager;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.common.interfaces.NetworkCheckListener;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class NetworkDiagnoseTask extends AsyncTask<Void, Integer, String> {

    /**
     * setCancelled writes this flag from another thread, and stepProgress and onPostExecute read
     * it, so it is volatile.
     */
    private volatile boolean cancelled;

    private NetworkCheckListener listener;
    private GsonParser gson = new GsonParser();
    private CheckNetworkConfig config;
    /**
     * The step counters are floats so that the percentage in stepProgress is computed without
     * integer division.
     */
    private float completedCount = 0f;
    private float totalCount = 0f;
    /**
     * Collects short failure notes from every check, and becomes the message of the reported
     * result.
     */
    private StringBuffer log = new StringBuffer();
    /**
     * Holds the first recovered CDN error and success host pair; onPostExecute adds the JSON and
     * the message to it.
     */
    private CheckNetworkResult result = new CheckNetworkResult();

    public NetworkDiagnoseTask(NetworkCheckListener listener, CheckNetworkConfig config) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    protected String doInBackground(Void... v) throws JSONException {
        // With no config no check runs, and an empty string is returned; onPostExecute still
        // reports it unless the task was cancelled.
        if (config == null) {
            return "";
        }
        // This local map shadows the result field. It keys each check's output by a prefix plus
        // the host or URL, e.g. "ping-" plus the host.
        Map<String, Object> result = new HashMap<>();
        // One client is reused for every HTTP check in this run.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        if (CollectionUtils.isNotEmpty(config.getPing_host_list())) {
            totalCount += config.getPing_host_list().size();
        }
        if (CollectionUtils.isNotEmpty(config.getCurl_host_list())) {
            totalCount += config.getCurl_host_list().size();
        }
        if (CollectionUtils.isNotEmpty(config.getCurl_cdn_list())) {
            totalCount += config.getCurl_cdn_list().size();
        }
        // local network check and IM check
        totalCount += 2;

        // Example: with 2 ping hosts, 1 curl URL and no CDN URLs, totalCount is 5, so the five
        // stepProgress calls report 20, 40, 60, 80 and 100.
        if (CollectionUtils.isNotEmpty(config.getPing_host_list())) {
            for (String ip : config.getPing_host_list()) {
                result.put("ping-" + ip, pingHost(ip));
                if (stepProgress()) {
                    // On cancellation the partial map collected so far is returned as JSON.
                    return gson.toJsonString(result);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(config.getCurl_host_list())) {
            for (String url : config.getCurl_host_list()) {
                result.put("curl-" + url, curlHost(okHttpClient, url));
                if (stepProgress()) {
                    return gson.toJsonString(result);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(config.getCurl_cdn_list())) {
            for (String url : config.getCurl_cdn_list()) {
                // A missing backup host becomes an empty string, which makes checkCdnHost skip the
                // retry.
                result.put("cdn-" + url, checkCdnHost(okHttpClient, url, StringUtils2.nullToEmpty(config.getCdn_host_check())));
                if (stepProgress()) {
                    return gson.toJsonString(result);
                }
            }
        }
        result.put("local-net", collectLocalNet(okHttpClient, config.getDns_url()));
        if (stepProgress()) {
            return gson.toJsonString(result);
        }
        // The IM entry is added only when logged in, but the step below is counted either way, so
        // progress still reaches 100.
        if (RensaVioIMManager.getInstance().isLoggedIn()) {
            result.put("im", collectImStatus());
        }
        if (stepProgress()) {
            return gson.toJsonString(result);
        }
        return gson.toJsonString(result);
    }

    /**
     * Runs the system ping command against the host with a count option, reads its standard output
     * line by line, then waits for the process to exit. Empty output logs a failure note. An
     * exception logs a note and returns an error string instead of output.
     */
    private String pingHost(final String url) {
        Process ping = null;
        InputStreamReader isr = null;
        BufferedReader bis = null;
        StringBuilder stringBuilder = null;
        try {
            ProcessBuilder builder = new ProcessBuilder("ping", "-c 3", url);
            ping = builder.start();
            isr = new InputStreamReader(ping.getInputStream());
            bis = new BufferedReader(isr);
            String line;
            stringBuilder = new StringBuilder();
            // The output is read to the end before waitFor, so the process cannot stall on a full
            // output pipe while this thread waits.
            while ((line = bis.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            ping.waitFor();
            String str = stringBuilder.toString();
            if (StringUtils2.isEmpty(str)) {
                log.append(" ping-" + url + "失败 ");
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            log.append(" ping-" + url + "异常失败 ");
            return "ping error : " + e.getMessage();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
            if (ping != null) {
                try {
                    ping.getErrorStream().close();
                    ping.getOutputStream().close();
                } catch (Exception e) {
                }
                ping.destroy();
            }
        }
    }

    /**
     * Performs a GET on the URL and records the status code, protocol, message and all headers in
     * a map. On an exception the map gets an "error" entry and a note is logged.
     */
    private Map<String, Object> curlHost(OkHttpClient okHttpClient, String curl) {
        Map<String, Object> map = new HashMap<>();
        try {
            Request request = new Request.Builder().url(curl).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            map.put("code", response.code() + "");
            map.put("protocol", response.protocol() + "");
            map.put("message", response.message() + "");
            map.put("header", response.headers().toMultimap());
            // The body is never read; only the response metadata is kept.
            response.close();
        } catch (Exception e) {
            map.put("error", e.getMessage());
            log.append(" curl-" + curl + "异常失败 ");
        }
        return map;
    }

    /**
     * Fetches a CDN URL and checks that it returns an image; the literal "avatar" is replaced by
     * the current user's avatar URL. On failure it retries the same scheme and path on checkHost,
     * e.g. host A with path /p becomes host B with path /p. The retry's metadata goes under
     * "cdn-check", and an image reply there records the original and backup hosts through
     * updateHostResult.
     */
    private Map<String, Object> checkCdnHost(OkHttpClient okHttpClient, String curl, String checkHost) {
        String realImg = "";
        Map<String, Object> map = new HashMap<>();
        boolean checkResult;
        try {
            if ("avatar".equals(curl)) {
                curl = ApplicationBase.getUserInfo().getAvatar();
            }
            Request request = new Request.Builder().url(curl).build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            map.put("code", response.code() + "");
            map.put("protocol", response.protocol() + "");
            map.put("message", response.message() + "");
            map.put("header", response.headers().toMultimap());
            checkResult = isImageResponse(response);
            response.close();
        } catch (Exception e) {
            map.put("error", e.getMessage());
            checkResult = false;
        }
        if (!checkResult) {
            log.append(" cdn-").append(curl).append("失败 ");
            try {
                // retry the same path on the backup host
                if (StringUtils2.isNotEmpty(checkHost)) {
                    realImg = replaceHost(curl, checkHost);
                    // The retry is skipped when rewriting changed nothing, as for a URL the
                    // pattern doesn't match or one already on the backup host.
                    if (!StringUtils2.nullToEmpty(curl).equals(StringUtils2.nullToEmpty(realImg))) {
                        Request request = new Request.Builder().url(realImg).build();
                        Call call = okHttpClient.newCall(request);
                        Response response = call.execute();
                        Map<String, Object> cmap = new HashMap<>();
                        cmap.put("code", response.code() + "");
                        cmap.put("protocol", response.protocol() + "");
                        cmap.put("message", response.message() + "");
                        cmap.put("header", response.headers().toMultimap());
                        map.put("cdn-check", cmap);
                        if (isImageResponse(response)) {
                            updateHostResult(curl, checkHost);
                        } else {
                            log.append(" cdn备用-").append(realImg).append("失败 ");
                        }
                        response.close();
                    }
                }
            } catch (Exception e) {
                log.append(" cdn备用-").append(realImg).append("异常失败 ");
                map.put("error-check", e.getMessage());
            }
        }
        return map;
    }

    /**
     * Returns true only for a 2xx response whose Content-Type contains "image" in any case, e.g.
     * "image/png" or "Image/JPEG". An HTML page served with 200 fails the check.
     */
    private boolean isImageResponse(Response response) {
        if (response == null) return false;
        if (!response.isSuccessful()) return false;
        String type = response.headers().get("Content-Type");
        if (StringUtils2.isEmpty(type)) return false;
        String lowctype = type.toLowerCase();
        if (lowctype.contains("image")) {
            return true;
        }
        return false;
    }

    /**
     * Splits the URL into scheme, host and optional path with the regex and swaps the host.
     * Because find() is used, a match may start after leading text, which is then dropped. A URL
     * without an http or https scheme is returned unchanged.
     */
    private String replaceHost(String originalUrl, String newHost) {
        String regex = "(https?://)([^/]+)(/.*)?";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(originalUrl);
        if (matcher.find()) {
            String protocol = matcher.group(1);
            String path = matcher.group(3);
            return protocol + newHost + (path != null ? path : "");
        }
        return originalUrl;
    }

    /**
     * Returns the host part, including any port, from regex group 2. It returns an empty string
     * when the regex finds no match or throws.
     */
    private String extractHost(String originalUrl) {
        try {
            String regex = "(https?://)([^/]+)(/.*)?";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(originalUrl);
            if (matcher.find()) {
                String host = matcher.group(2);
                return StringUtils2.nullToEmpty(host);
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * The pair is recorded only while no error host is stored, so the first CDN URL that recovers
     * on the backup host is the one kept.
     */
    private void updateHostResult(String originalUrl, String host) {
        if (StringUtils2.isEmpty(result.getErrorHost())) {
            result.setErrorHost(extractHost(originalUrl));
            result.setSuccessHost(host);
        }
    }

    /**
     * For the one exact DNS-tool URL matched here, it loads the page and follows the first iframe
     * source. From the second page it strips a fixed greeting and logs a note when the
     * confirmation text is absent. Any other URL is fetched and its body returned as is. Errors
     * log a note and return an error string.
     */
    private String fetchDnsCheck(OkHttpClient okHttpClient, String host) {
        try {
            if ("https://nstool.netease.com".equals(host)) {
                Request request = new Request.Builder().url(host).build();
                Call call = okHttpClient.newCall(request);
                Response response = call.execute();
                if (response.body() != null) {
                    String responseString = response.body().string();
                    Pattern pattern = Pattern.compile("<iframe\\s+src='(.*?)'");
                    Matcher matcher = pattern.matcher(responseString);
                    String url;
                    if (matcher.find()) {
                        url = matcher.group(1);
                        // Only an https iframe URL is followed; anything else yields an empty
                        // string.
                        if (url == null || !url.startsWith("https://")) {
                            return "";
                        }
                        Request dnsRequest = new Request.Builder().url(url).build();
                        Call dnsCall = okHttpClient.newCall(dnsRequest);
                        Response dnsResponse = dnsCall.execute();
                        if (dnsResponse.body() != null) {
                            String string = dnsResponse.body().string();
                            String pattern2 = "您好，尊敬的网易用户<br>";
                            string = string.replace(pattern2, "");
                            if (!string.contains("DNS设置正确")) {
                                log.append(" dns-" + host + "-异常 ");
                            }
                            return string;
                        }
                    }
                }
            } else {
                Request request = new Request.Builder().url(host).build();
                Call call = okHttpClient.newCall(request);
                Response response = call.execute();
                if (response.body() != null) {
                    return response.body().string();
                }
            }
            return "";
        } catch (Exception e) {
            log.append(" dns-" + host + "-异常失败 ");
            return "error : " + e.getMessage();
        }
    }

    /**
     * Records "wifi" when the active network is Wi-Fi, and the mobile label otherwise, including
     * when there is no active network. The DNS check runs only when a DNS URL is configured.
     */
    private Map<String, String> collectLocalNet(OkHttpClient okHttpClient, String dnsHost) {
        Map<String, String> map = new HashMap<>();
        ConnectivityManager cm = (ConnectivityManager) ApplicationBase.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        String localNet = networkInfo != null && (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) ? "wifi" : "移动网络";
        map.put("network-type", localNet);
        if (StringUtils2.isNotEmpty(dnsHost)) {
            map.put("net-ip", fetchDnsCheck(okHttpClient, dnsHost));
        }
        return map;
    }

    /**
     * Reports whether the IM client is online. When it is offline, the method logs a note and
     * attaches the converted result of uploading the IM log, if that result is non-empty.
     */
    private Map<String, String> collectImStatus() {
        Map<String, String> map = new HashMap<>();

        if (RensaVioIMManager.getInstance().isOnline()) {
            map.put("online", "true");
        } else {
            map.put("online", "false");
            log.append(" im不在线 ");
            // This local shadows the log field and holds the upload result, which may be an error
            // string rather than a URL.
            String log = uploadImLog();
            if (StringUtils2.isNotEmpty(log)) {
                map.put("log", DeviceUiUtils.convertUrl(log));
            }
        }
        return map;
    }

    /**
     * Copies the IM SDK log from the app cache directory to a per-user file, uploads it as text,
     * and returns the uploaded file's URL. A missing directory or log, a failed copy or upload, or
     * an empty reply gives an empty string. An exception gives an error string.
     */
    private String uploadImLog() {
        try {
            File externalCacheDir = ApplicationBase.instance.getCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                String logPath = externalCacheDir.getAbsolutePath() + "/nim/log/nim_sdk.log";
                File logFile = new File(logPath);
                if (logFile.exists()) {
                    // The uploaded file is the copy named with the current user id, not the live
                    // log file.
                    String copyFilePath = externalCacheDir.getAbsolutePath() + "/" + AppSession.getInstance().getUserId() + "_nim_upload.log";
                    File copyFile = new File(copyFilePath);
                    if (FileUtil.copyFile(logFile, copyFile)) {
                        HttpClient.ApiResponse apiResponse = ApiRequests.uploadFile(copyFilePath, "txt", "", "");
                        if (apiResponse.success && apiResponse.statusCode == 200) {
                            String data = apiResponse.data;
                            if (StringUtils2.isNotEmpty(data)) {
                                UploadFileBean uploadFileBean = gson.parse(data, UploadFileBean.class);
                                if (uploadFileBean != null && StringUtils2.isNotEmpty(uploadFileBean.getUrl())) {
                                    return uploadFileBean.getUrl();
                                }
                            }
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "error : " + e.getMessage();
        }
    }

    /**
     * Only sets the flag. The current check finishes, the run stops at the next stepProgress call,
     * and onPostExecute then skips the listener.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Advances the progress by one step; returns true when the task should stop.
     */
    private boolean stepProgress() {
        // This guard never fires from doInBackground, because totalCount is at least 2 by the time
        // steps run.
        if (totalCount == 0) {
            return true;
        }
        // Cancellation is checked before counting, so a cancelled step is not reported as
        // progress.
        if (cancelled) {
            return true;
        }
        completedCount = completedCount + 1f;
        if (listener != null) {
            // Example: 3 of 5 steps gives 60; the int cast truncates, so 1 of 3 gives 33.
            float progress = completedCount * 100f / totalCount;
            listener.onProgress((int) progress);
        }
        return false;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A cancelled run tells the listener nothing, even though partial JSON was produced.
        if (cancelled) {
            return;
        }
        if (listener != null) {
            String message = "";
            if (log != null) {
                message = log.toString();
            }
            // The shared result may already hold a CDN host pair; the JSON and the accumulated
            // notes are added before it is passed on.
            this.result.setResult(result);
            this.result.setMessage(message);
            listener.onResult(this.result);
        }
    }
}
