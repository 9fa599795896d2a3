/*
 * Fetches a published story's detail by id on a background thread and parses the reply into a
 * LoveHistoryDetailResult with the inherited gson.
 */
package app.async.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 故事详情
 */
public class LoveHistoryDetailTask extends BaseAsyncTask<String, Integer, LoveHistoryDetailResult> {
    private String historyId;

    public LoveHistoryDetailTask(String historyId, AsyncTaskCallback<LoveHistoryDetailResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.historyId=historyId;

    }

    @Override
    protected LoveHistoryDetailResult doInBackground(String... params) throws JSONException {
        // The execute parameters are ignored; only the id given to the constructor is sent.
        HttpClient.ApiResponse resultJson = ApiRequests.getStoryPublishDetail(historyId);
        String responseJson = null;
        if (resultJson.success && resultJson.code == 200)
            responseJson = resultJson.data;

        // Null is returned when the call fails, the code is not 200 or the body is empty.
        if (!StringUtils2.isEmpty(responseJson)) {
            return gson.fromJson(responseJson, LoveHistoryDetailResult.class);
        }
        return null;
    }

}
