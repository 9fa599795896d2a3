package com.rensavio.android.sdk.net;

/**
 * A failed request as some views receive it: the task's NetResult (code, message and data).
 */
public class ErrorResult extends NetResult {

    public ErrorResult(int code, String message) {
        super(code, message);
    }

    public ErrorResult(NetResult result) {
        super(result.getCode(), result.getMessage());
        setData(result.getData());
        setExtra(result.getExtra());
    }
}
