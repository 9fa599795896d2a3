/*
 * Fetches the lucky-draw code for the activity and draw ids given at construction and parses it
 * into a LuckyDrawCodeBean on a background thread; the callback passed to BaseAsyncTask receives
 * the bean or null.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import org.json.JSONException;

public class LuckyDrawCodeTask extends BaseAsyncTask<Void, Integer, LuckyDrawCodeBean> {

    private String activityId;
    private String drawId;

    public LuckyDrawCodeTask(AsyncTaskCallback<LuckyDrawCodeBean> callback, String activityId, String drawId) {
        super(callback);
        this.activityId = activityId;
        this.drawId = drawId;
    }

    @Override
    protected LuckyDrawCodeBean doInBackground(Void... voids) throws JSONException {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getLuckyDrawCode(activityId, drawId);
        // Only a reply flagged successful with code 200 supplies a body; a 500 or a failed call
        // leaves result unchanged and the task returns null.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        return StringUtils2.isNotEmpty(result) ? jsonParser.parse(result, LuckyDrawCodeBean.class) : null;
    }
}
