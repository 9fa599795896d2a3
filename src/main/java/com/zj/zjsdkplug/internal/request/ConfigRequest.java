/*
 * Builds the GET request that fetches the SDK configuration string. The constructor fills a fresh
 * parameter map with app, device, identity and runtime values, then registers the config endpoint
 * listener. HttpRequest.run sends the map as a query string and passes the body to parseResponse.
 * The decoded string is then delivered to the callback on the main thread. One attempt is made,
 * with a 2500 ms timeout.
 */
package com.zj.zjsdkplug.internal.request;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.api.callback.ResultCallback;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.device.AppInfo;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.device.DeviceTypeResolver;
import com.zj.zjsdkplug.internal.identity.store.UuidStore;
import com.zj.zjsdkplug.internal.net.ConfigEndpoints;
import com.zj.zjsdkplug.internal.net.HttpException;
import com.zj.zjsdkplug.internal.stats.tracker.ActiveTimeTracker;
import com.zj.zjsdkplug.internal.stats.tracker.AdSlotType;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;
import com.zj.zjsdkplug.internal.util.UrlBuilder;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 说明:
 *     配置获取请求
 * 
 */
public class ConfigRequest extends HttpRequest<String> {

    public ConfigRequest(String version, ResultCallback<String> callback) {
        // The URL comes from the config endpoint resolver, and HttpRequest's constructor rewrites
        // it to https when the SDK asks for that. The new HashMap becomes the params field that
        // the block below fills.
        super("",
                METHOD_GET,
                ConfigEndpoints.Holder.get().resolve(UrlBuilder.base("")),
                new HashMap<String, Object>(),
                1,
                callback,
                false,
                2500
        );
        // A failure while collecting values is only logged. The request is still built and sent
        // with whichever parameters were put before the failing call.
        try {
            Map<String, Object> param = params;
            SdkCore current = SdkCore.SdkHolder.sdk;

            param.put("appid", current.appId());
            param.put("cfg_version", version);
            param.put("", ZjSdk.getSdkVersion(null));
            param.put("", DeviceInfo.osVersion());
            param.put("uuid_o", StringUtils2.sanitize(UuidStore.instance.uuid(), true));
            param.put("user_id", StringUtils2.sanitize(current.userId(), false));
            param.put("", SdkCore.appKey);
            param.put("brand", DeviceInfo.brand());
            param.put("package_name", AppInfo.packageName());
            param.put("", AppInfo.versionName());
            param.put("app_name", AppInfo.appName());
            param.put("app_ver_code", AppInfo.appVersionCode());
            param.put("model", DeviceInfo.model());
            param.put("", "android");
            param.put("oaid", "");
            param.put("imei", "");
            param.put("operator", "");
            param.put("network_type", "");
            param.put("device_type", DeviceTypeResolver.Holder.get().type());
            // sdk_active_sec and req_ms are read when the request is constructed, so they describe
            // when it was built, not when run sends it.
            param.put("sdk_active_sec", ActiveTimeTracker.instance.activeSeconds());
            param.put("req_ms", System.currentTimeMillis());
            param.put("is_init", AdSlotType.instance.isInitialized() ? 1 : 0);
            String channel = current.channel();
            // A null channel is sent as an empty string rather than left null.
            param.put("channel", channel != null ? channel : "");
            param.put("app_extra", current.appExtra());
            param.put("version_code", 20251125);
        } catch (Throwable t) {
            LogUtil.printError("ZjSdk", LogUtil.format(tag, Log.getStackTraceString(t)));
        }
        // This is registered outside the try, so the endpoint listener hears failures even when
        // parameter collection threw.
        addListener(ConfigEndpoints.Holder.instance.listener);
    }

    @SuppressLint("NewApi")
    @Override
    public String parseResponse(String body) throws Exception {
        // A body that is not JSON, or that lacks code or data, makes JSONObject throw. That
        // exception, like the HttpException for a code other than 200, propagates out of sendGet.
        // run counts it as a failed attempt and, with a single attempt, reports error 990003.
        JSONObject json = new JSONObject(body);
        int code = json.getInt("code");
        if (code != 200) {
            throw new HttpException(code, json.optString("msg"));
        }
        String data = json.getString("data");
        // The data field is URL-decoded. The Charset overload of URLDecoder.decode exists only
        // from API 33 (TIRAMISU), so older devices use the one-argument form, which decodes with
        // the platform default charset. The NewApi lint warning is suppressed because of this
        // runtime check.
        return DeviceInfo.sdkInt() >= android.os.Build.VERSION_CODES.TIRAMISU ? URLDecoder.decode(data, StandardCharsets.UTF_8) : URLDecoder.decode(data);
    }
}
