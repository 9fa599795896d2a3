/*
 * GET request that fetches a text for the current app and delivers it to the callback unless it is
 * blank. It makes one attempt and sends no query parameters.
 */
package com.zj.zjsdkplug.internal.request;

import android.text.TextUtils;

import com.zj.zjsdkplug.internal.api.callback.ResultCallback;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.net.TextEndpoints;
import com.zj.zjsdkplug.internal.util.UrlBuilder;

/**
 *
 * 说明:
 *  获取文本请求
 * 
 */
public class TextRequest extends HttpRequest<String> {

    public TextRequest(ResultCallback<String> callback) {
        // The endpoint string is a String.format pattern filled with the app id; it is the same
        // URL expression that ListRequest builds.
        super("",
                METHOD_GET,
                String.format(TextEndpoints.Holder.get().resolve(UrlBuilder.base("")), SdkCore.SdkHolder.sdk.appId()),
                null,
                1,
                callback,
                false,
                2500
        );
        addListener(TextEndpoints.Holder.instance.listener);
    }

    @Override
    public String parseResponse(String body) {
        if (body == null) {
            return null;
        }
        // Blankness is judged on the trimmed copy, but the untrimmed body is returned. A blank or
        // whitespace-only body yields null, which deliver turns into error -1 "empty".
        try {
            String data = body.trim();
            if (!TextUtils.isEmpty(data)) {
                return body;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
