/*
 * Main-looper task for a failed crash-log reply. It logs the exception and calls the owner's
 * UploadCallback.onError with code 999 and a fixed message, dropping the exception's details.
 */
package com.misalia;

import com.misalia.gamelibrary.utils.CFL;

public final class RequestExceptionTask implements Runnable {
    public final CrashLogCallback owner;
    public final Exception exception;

    @Override
    public final void run() {
        String str = LogUploader.baseUrl;
        CFL.error("CFGame_CFGameService", "reqException 接口异常：" + this.exception);
        owner.callback.onError(999, "请求失败");
    }

    public RequestExceptionTask(CrashLogCallback crashLogCallback, Exception e) {
        this.owner = crashLogCallback;
        this.exception = e;
    }
}
