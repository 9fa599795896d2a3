/*
 * Handles the HTTP reply to a crash-log upload and reports the outcome to an UploadCallback. A
 * parsed code of 200 calls onSuccess directly on the OkHttp callback thread. Any other code, a
 * read or parse error, or a network failure is posted to the main looper as a task that calls
 * onError.
 */
package com.misalia;

import android.os.Handler;
import android.os.Looper;

import com.misalia.gamelibrary.module.CFCrashData;
import com.misalia.gamelibrary.utils.CFL;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class CrashLogCallback implements Callback {
    public final UploadCallback callback;

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            String responseString = response.body().string();
            System.out.println(responseString);
            CFCrashData.CFCrashResData crashResData = LogUploader.gson.fromJson(responseString, CFCrashData.CFCrashResData.class);
            CFL.info("CFGame_CFGameService", "reqException callback：" + "code=" + crashResData.code + ", msg=" + crashResData.message);
            // An exception thrown by callback.onSuccess is caught below, so that case also ends in
            // an onError report.
            if (crashResData.code == 200) {
                callback.onSuccess();
            } else {
                new Handler(Looper.getMainLooper()).post(new RequestExceptionTask(this,
                        new Exception("code=" + crashResData.code + ", msg=" + crashResData.message)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new RequestExceptionTask(this, e));
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        new Handler(Looper.getMainLooper()).post(new SdkConfigFailureTask(this, iOException));
    }

    public CrashLogCallback(UploadCallback callbackParam) {
        this.callback = callbackParam;
    }
}
