/*
 * Requests gift-source data from a URL and parses it into a GiftSourceResult, racing the request
 * against a 500 ms timer on the main looper. doInBackground sets skipPage to true and schedules
 * the timer. If the timer fires first, it reports an error to the callback and clears skipPage.
 * onPostExecute copies whatever skipPage holds onto the result and cancels the timer before
 * passing the result to the base class.
 */
package com.obdario.nearby.asynctask;

import android.os.Handler;
import android.os.Looper;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.GiftSourceResult;

import org.json.JSONException;

public class GiftSourceTask extends TagBeanAsyncTask<Void, Integer, GiftSourceResult> {
    private String url;
    private boolean skipPage = false;
    private Runnable timeoutRunnable = new Runnable(){

        @Override
        public void run() {//当超过规定时间还没有收到响应的时候，执行超时提示
            // On timeout the callback receives an error with a null argument, and skipPage turns
            // false, so a result that arrives later is marked with skipPage false.
            if (callback != null) {
                callback.doAfterAscTaskError(null);
            }
            skipPage = false;
            // handler is declared below this runnable, but it is only read when run() executes, by
            // which point every field initializer has completed.
            handler.removeCallbacks(timeoutRunnable);
        }};
    // 创建handler
    private Handler handler = new Handler(Looper.getMainLooper());

    public GiftSourceTask(String url, AsyncTaskCallback<GiftSourceResult> aTaskCallback) {
        super(aTaskCallback);
        this.url = url;
    }

    @Override
    protected GiftSourceResult doInBackground(Void... arg0) throws JSONException {
        String data = null;
        GiftSourceResult giftSourceResult;
        skipPage = true;
        handler.postDelayed(timeoutRunnable, 500); // 超时500ms未响应，不跳转

        ApiResponse response = ApiRequests.getMyGiftSource(url);

        if (response.success && response.code == 200) {
            data = response.data;
        }

        if (StringUtils2.isEmpty(data)) {
            // Failed, non-200 or empty responses return null; onPostExecute then skips setting
            // skipPage but still cancels the timer.
            return null;
        }

        giftSourceResult = jsonParser.parse(data, GiftSourceResult.class);

        return giftSourceResult;
    }

    @Override
    protected void onPostExecute(GiftSourceResult result) {
        // 在handle中取消对timeoutRunnable的执行
        if (result!=null) {
            result.setSkipPage(skipPage);
        }
        handler.removeCallbacks(timeoutRunnable);

        super.onPostExecute(result);
    }
}
