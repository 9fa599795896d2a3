package com.rensavio.android.sdk.net;

/**
 * A failed request as the story detail screen receives it: the task's NetResult (code, message and data).
 */
public class NetErrorBean extends NetResult {

    public NetErrorBean(int code, String message) {
        super(code, message);
    }

    public NetErrorBean(NetResult result) {
        super(result.getCode(), result.getMessage());
        setData(result.getData());
        setExtra(result.getExtra());
    }
}
