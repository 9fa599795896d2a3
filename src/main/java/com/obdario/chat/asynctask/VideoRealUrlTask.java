package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.bean.VideoRealUrlResult;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class VideoRealUrlTask extends BaseAsyncTask<String, String, VideoRealUrlResult> {

    private String url = "";
    private int position = 0;
    /**
     * Automatic redirects are off so the loop below follows each 3xx hop itself.
     */
    private okhttp3.OkHttpClient httpClient;

    public VideoRealUrlTask(AsyncTaskCallback<VideoRealUrlResult> callback, String url, int position) {
        super(callback);
        this.url = url;
        this.position = position;
        httpClient = new okhttp3.OkHttpClient.Builder().followRedirects(false).build();
    }

    @Override
    protected VideoRealUrlResult doInBackground(String... params) throws JSONException {
        String newUrl = "";

        // 构建请求
        Request request = new Request.Builder().url(url).build();
        try {
            Response mResponse = httpClient.newCall(request).execute();
            int status = mResponse.code();
            // The loop follows every 3xx status until a non-redirect answer arrives, with no limit
            // on hops. A relative Location is resolved against the current URL; a missing or
            // unresolvable one makes the request building fail, and the task then returns null.
            while (status >= 300 && status <= 399) {
                String location = mResponse.header("Location");
                mResponse.close();
                request = new Request.Builder().url(request.url().resolve(location)).build();
                mResponse = httpClient.newCall(request).execute();
                status = mResponse.code();
            }
            // The real URL is the address of the last request. For example, a 302 to B followed by
            // a 200 from B gives B.
            newUrl = mResponse.request().url().toString();
            mResponse.close();
            VideoRealUrlResult urlResult = new VideoRealUrlResult();
            // position is returned unchanged, so the caller can match the result to its item.
            urlResult.setPosition(position);
            urlResult.setRealUrl(newUrl);
            urlResult.setUrl(url);
            return urlResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
