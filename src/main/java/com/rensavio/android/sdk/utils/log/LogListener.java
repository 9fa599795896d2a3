package com.rensavio.android.sdk.utils.log;

/**
 * Hears every log of {@link Logger} (set with Logger.setListener / setLogWriter), e.g. to write
 * it to a file.
 */
public interface LogListener {
    void onLog(int type, String deviceId, String message, String deviceName);
}
