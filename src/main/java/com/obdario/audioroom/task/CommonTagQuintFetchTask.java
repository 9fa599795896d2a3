/*
 * Submits an auction offer by passing five stored strings to offerAudioRoomAuction and parses the
 * reply into a CommonTagBean, returning null when the request fails, the status is not 200 or the
 * body is empty. The static submitting flag is reset to false after each task completes.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagQuintFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Static, so every instance shares it; this class only ever sets it to false.
     */
    public static boolean submitting = false;

    private String firstKey;
    private String secondKey;
    private String thirdKey;
    private String fourthKey;
    private String fifthKey;

    /**
     * The five keys are passed to offerAudioRoomAuction in constructor order, key1 first.
     */
    public CommonTagQuintFetchTask(String key1, String key2, String key3, String key4, String key5, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstKey = key1;
        this.secondKey = key2;
        this.thirdKey = key3;
        this.fourthKey = key4;
        this.fifthKey = key5;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.offerAudioRoomAuction(this.firstKey, this.secondKey, this.thirdKey, this.fourthKey, this.fifthKey);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parse errors are not caught here; doInBackground declares JSONException.
        return JsonParser.fromJson(result, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean bean) {
        super.onPostExecute(bean);
        // The flag is reset after the base class has handled the result.
        submitting = false;
    }
}
