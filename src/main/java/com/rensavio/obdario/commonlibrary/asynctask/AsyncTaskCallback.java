package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetResult;

/**
 * Receives the outcome of a task on the main thread: the parsed result, or the failure when the
 * task had no result (the request failed, the server answered an error, or the answer was empty).
 */
public interface AsyncTaskCallback<T> {
    void doAfterAscTaskSuccess(T result);

    void doAfterAscTaskError(NetResult error);

    /** Called when the task starts, before any result; nothing is done unless a callback overrides it. */
    default void onAscTaskStart(NetResult netResult) {
    }
}
