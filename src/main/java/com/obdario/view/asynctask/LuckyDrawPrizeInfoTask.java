/*
 * Fetches details of one prize, identified by an activity id and a prize id, on a background
 * thread and parses the reply into a LuckyDrawPrizeInfoBean delivered through the BaseAsyncTask
 * callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;

import org.json.JSONException;

public class LuckyDrawPrizeInfoTask extends BaseAsyncTask<Void, Integer, LuckyDrawPrizeInfoBean> {

    private String activityId;
    /**
     * A prize id, not the draw id used by the other lucky-draw tasks; it is passed second to
     * getLuckyDrawPrizeInfo.
     */
    private String prizeId;

    public LuckyDrawPrizeInfoTask(AsyncTaskCallback<LuckyDrawPrizeInfoBean> callback, String activityId, String prizeId) {
        super(callback);
        this.activityId = activityId;
        this.prizeId = prizeId;
    }

    @Override
    protected LuckyDrawPrizeInfoBean doInBackground(Void... voids) throws JSONException {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getLuckyDrawPrizeInfo(activityId, prizeId);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // A null result signals either a failed request or an empty body.
        return StringUtils2.isNotEmpty(result) ? jsonParser.parse(result, LuckyDrawPrizeInfoBean.class) : null;
    }
}
