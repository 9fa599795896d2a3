/*
 * Callback that receives either a typed result or a NetResult failure.
 */
package com.rensavio.android.data.callback;

import com.rensavio.android.sdk.net.NetResult;

/**
 * 基础回调
 */
public interface DataCallback<T> {
    void onSuccess(T t);

    void onError(NetResult failResult);
}
