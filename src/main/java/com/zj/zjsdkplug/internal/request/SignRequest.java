/*
 * POST request that reports app, device and identity details and gives the callback TRUE for any
 * 2xx response. The constructor fills a fresh map, which sendPost form-encodes into the body, and
 * registers the sign endpoint listener. One attempt is made, with a 2500 ms timeout.
 */
package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.api.callback.ResultCallback;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.device.AppInfo;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.identity.store.UuidStore;
import com.zj.zjsdkplug.internal.net.SignEndpoints;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;
import com.zj.zjsdkplug.internal.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 说明:
 *    上报设备和应用信息的请求
 * 
 */
public class SignRequest extends HttpRequest<Boolean> {

    public SignRequest(ResultCallback<Boolean> callback) {
        super("",
                METHOD_POST,
                SignEndpoints.Holder.get().resolve(UrlBuilder.base("")),
                new HashMap<String, Object>(),
                1,
                callback,
                false,
                2500
        );
        // A failure while reading any value is logged and stops the filling. The request is still
        // sent with the parameters put so far.
        try {
            Map<String, Object> param = params;
            SdkCore current = SdkCore.SdkHolder.sdk;

            param.put("appid", current.appId());
            param.put("user_id", StringUtils2.sanitize(current.userId(), false));
            param.put("", SdkCore.appKey);
            param.put("", ZjSdk.getSdkVersion(null));
            param.put("brand", DeviceInfo.brand());
            param.put("package_name", AppInfo.packageName());
            param.put("uuid_o", StringUtils2.sanitize(UuidStore.instance.uuid(), true));
            param.put("", AppInfo.versionName());
            param.put("app_name", AppInfo.appName());
            param.put("app_ver_code", AppInfo.appVersionCode());
            param.put("model", DeviceInfo.model());
            param.put("", "android");
            param.put("", DeviceInfo.osVersion());
            param.put("", DeviceInfo.sdkInt());
            // oaid and imei are sent as empty values, which sendPost writes as "oaid=" and
            // "imei=".
            param.put("oaid", "");
            param.put("imei", "");
        } catch (Throwable t) {
            LogUtil.info("ZjSdk", LogUtil.format(tag, "get sign error"));
        }
        addListener(SignEndpoints.Holder.instance.listener);
    }

    @Override
    public Boolean parseResponse(String body) {
        // The body is not inspected. The result is never null, so deliver calls onSuccess whenever
        // sendPost reads a 2xx body.
        return Boolean.TRUE;
    }

    /**
     * This returns TRUE whatever the body holds, just as parseResponse does.
     */
    public Boolean toResult(String body) {
        return Boolean.TRUE;
    }
}
