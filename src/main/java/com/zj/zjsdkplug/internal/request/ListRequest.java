/*
 * GET request that fetches a list of strings for the current app. The body is parsed by
 * JsonUtils.parseStringList and the list is delivered to the callback. Up to three attempts are
 * made.
 */
package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.api.callback.ResultCallback;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.net.TextEndpoints;
import com.obdario.common.util.JsonUtils;
import com.zj.zjsdkplug.internal.util.UrlBuilder;

import java.util.LinkedList;

/**
 *
 * 说明:
 *     获取字符串列表
 * 
 */
public class ListRequest extends HttpRequest<LinkedList<String>> {

    public ListRequest(ResultCallback<LinkedList<String>> callback) {
        // The resolved endpoint is used as a String.format pattern, with the app id filled in.
        // params is null, so sendGet adds no query string.
        super("",
                METHOD_GET,
                String.format(TextEndpoints.Holder.get().resolve(UrlBuilder.base("")), SdkCore.SdkHolder.sdk.appId()),
                null,
                3,
                callback,
                false,
                2500
        );
        addListener(TextEndpoints.Holder.instance.listener);
    }

    @Override
    public LinkedList<String> parseResponse(String body) {
        // If the parser returns null, deliver reports error -1 instead of calling onSuccess.
        return JsonUtils.parseStringList(body);
    }
}
