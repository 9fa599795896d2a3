package app.module.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 爱情故事发布配置（story_init）
 */
public class LoveHistoryInitTask extends BaseAsyncTask<String, Integer, LoveHistoryInitResult> {

    public LoveHistoryInitTask(AsyncTaskCallback<LoveHistoryInitResult> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected LoveHistoryInitResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.initStory("", "");
        // Only a successful call with code 200 and a non-empty body gives a result.
        if (response.success && response.code == 200 && !StringUtils2.isEmpty(response.data)) {
            return gson.fromJson(response.data, LoveHistoryInitResult.class);
        }
        return null;
    }
}
