/*
 * Fire-and-forget POST that reports a log entry built from the caller's params. The constructor
 * adds a sign field and registers the sign endpoint listener. There is no callback and skipBody is
 * set, so a 2xx response ends the request without reading the body, and failures only reach the
 * listener.
 */
package com.zj.zjsdkplug.internal.request;

import com.zj.zjsdkplug.internal.net.SignEndpoints;
import com.zj.zjsdkplug.internal.util.Encoder;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;
import com.zj.zjsdkplug.internal.util.UrlBuilder;

import java.util.Map;

/**
 *
 * 说明:
 *     日志上报请求
 * 
 */
public class LogRequest extends HttpRequest<Object> {

    public LogRequest(Map<String, Object> params) {
        super("log",
                METHOD_POST,
                SignEndpoints.Holder.get().resolve(UrlBuilder.base("")),
                params,
                1,
                null,
                true,
                2500
        );
        try {
            // The sign is made from the query string of params before sign is added, passed
            // through Encoder.encode twice. The caller's map is changed in place. If signing
            // throws, the request is sent without a sign.
            String sign = Encoder.encode(Encoder.encode(StringUtils2.buildQuery(tag, params)));
            LogUtil.info("ZjSdk", LogUtil.format(tag, "onPushLog: " + params));
            params.put("sign", sign);
        } catch (Throwable t) {
            LogUtil.info("ZjSdk", LogUtil.format(tag, "get sign error"));
        }
        addListener(SignEndpoints.Holder.get().listener);
    }

    @Override
    public Object parseResponse(String body) {
        // This is not reached, because skipBody makes sendPost return before any parsing.
        return null;
    }
}
