package com.misalia;

import android.os.Handler;
import android.os.Looper;

import com.misalia.gamelibrary.module.CFGetToken;
import com.misalia.gamelibrary.utils.CFL;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses the get_token reply on the OkHttp thread and hands the outcome to a task on the main
 * thread: TokenResponseTask with the reply, TokenErrorTask when it cannot be read,
 * NetworkErrorTask when the request fails.
 */
public final class AccessTokenCallback implements Callback {
    @Override
    public final void onResponse(Call call, Response response) {
        try {
            CFGetToken.GetTokenRes tokenRes = LogUploader.gson.fromJson(response.body().string(), CFGetToken.GetTokenRes.class);
            new Handler(Looper.getMainLooper()).post(new TokenResponseTask(tokenRes));
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new TokenErrorTask(e));
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        CFL.error("CFGame_CFGameService", "reqAccessToken error: " + iOException);
        new Handler(Looper.getMainLooper()).post(new NetworkErrorTask());
    }
}
