/*
 * Retrieves the prize for a given activity and draw on a background thread and turns the reply
 * into a LuckyDrawPrizeBean, or null, for the callback held by BaseAsyncTask.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

import org.json.JSONException;

public class LuckyDrawPrizeTask extends BaseAsyncTask<Void, Integer, LuckyDrawPrizeBean> {

    private String activityId;
    private String drawId;

    public LuckyDrawPrizeTask(AsyncTaskCallback<LuckyDrawPrizeBean> callback, String activityId, String drawId) {
        super(callback);
        this.activityId = activityId;
        this.drawId = drawId;
    }

    @Override
    protected LuckyDrawPrizeBean doInBackground(Void... voids) throws JSONException {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getLuckyDrawPrize(activityId, drawId);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Parsing happens only for a non-empty body from a successful 200 reply; every other
        // outcome returns null.
        return StringUtils2.isNotEmpty(result) ? jsonParser.parse(result, LuckyDrawPrizeBean.class) : null;
    }
}
