/*
 * Carries the outcome of a cross-module call: onSuccess with a value of type T, or onError with a
 * NetResult.
 */
package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.NetResult;

/**
 * Module间通信统一回调接口
 */
public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(NetResult error);
}
