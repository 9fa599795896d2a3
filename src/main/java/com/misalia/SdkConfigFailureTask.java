/*
 * Main-looper task for a crash-log upload that failed at the network level. It logs the
 * IOException and calls the owner's UploadCallback.onError with code 999 and a fixed message.
 */
package com.misalia;

import com.misalia.gamelibrary.utils.CFL;

import java.io.IOException;

public final class SdkConfigFailureTask implements Runnable {
    public final CrashLogCallback owner;
    public final IOException exception;

    @Override
    public final void run() {
        String str = LogUploader.baseUrl;
        CFL.error("CFGame_CFGameService", "reqSDKConfig error: " + this.exception.toString());
        owner.callback.onError(999, "请求失败");
    }

    public SdkConfigFailureTask(CrashLogCallback crashLogCallback, IOException iOException) {
        this.owner = crashLogCallback;
        this.exception = iOException;
    }
}
