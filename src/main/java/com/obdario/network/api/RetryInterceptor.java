package com.obdario.network.api;

import java.io.IOException;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries failed responses, but only for the listed paths.
 */
public class RetryInterceptor implements Interceptor {
    private int retryCount = 0;
    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        boolean enabled = SdkConfig.enabled;
        this.maxRetries = maxRetries;
    }

    /**
     * Matches the names anywhere in the path, not just the last segment.
     */
    private boolean isRetryablePath(String path) {
        return path.contains("abc.php") || path.contains("nearlist.php");
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The first attempt always runs; retrying starts only on a non-2xx response.
        Response proceed = chain.proceed(request);
        if (!proceed.isSuccessful()) {
            HttpUrl url = request.url();
            String path = url.url().getPath();
            if (StringUtils2.isNotEmpty(path) && isRetryablePath(path)) {
                // Reported once per failed first response, before any retry.
                BuglyHelper.reportTagged("A接口", "接口请求失败:" + url.url().toString());
                // The retry counter belongs to this request alone
                int retryCount = 0;
                while (!proceed.isSuccessful() && retryCount < this.maxRetries) {
                    // retryCount starts at zero for each request, so each request makes at most
                    // maxRetries retries.
                    retryCount++;
                    Logger.debugTagged("RetryIntercepter", "继续重试发起请第" + retryCount + "次请求");
                    // OkHttp makes no new request while the failed answer is still open.
                    proceed.close();
                    proceed = chain.proceed(request);
                }
            }
        }
        return proceed;
    }
}
