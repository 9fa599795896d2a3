/*
 * Parses the refresh-token reply and posts the outcome to the main looper. The main looper gets a
 * RefreshTokenResultTask with the parsed response, a RefreshTokenExceptionTask if reading or
 * parsing throws, or a RefreshTokenFailureTask after a logged network failure. No outcome is
 * handled on the OkHttp thread itself.
 */
package com.misalia;

import android.os.Handler;
import android.os.Looper;

import com.misalia.gamelibrary.module.CFRefreshToken;
import com.misalia.gamelibrary.utils.CFL;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public final class RefreshTokenCallback implements Callback {
    @Override
    public final void onResponse(Call call, Response response) {
        try {
            CFRefreshToken.RefreshTokenRes refreshTokenRes = LogUploader.gson.fromJson(response.body().string(), CFRefreshToken.RefreshTokenRes.class);
            new Handler(Looper.getMainLooper()).post(new RefreshTokenResultTask(refreshTokenRes));
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new RefreshTokenExceptionTask(e));
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        String str = LogUploader.baseUrl;
        CFL.error("CFGame_CFGameService", "发送结果: " + iOException.toString());
        new Handler(Looper.getMainLooper()).post(new RefreshTokenFailureTask());
    }
}
