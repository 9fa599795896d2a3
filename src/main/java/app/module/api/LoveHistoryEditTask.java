package app.module.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 灵魂档案编辑
 */
public class LoveHistoryEditTask extends BaseAsyncTask<String, Integer, LoveHistoryResult> {
    private String userId;
    private String otherId;
    private String type;

    public LoveHistoryEditTask(String userId, String otherId, String type, AsyncTaskCallback<LoveHistoryResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.otherId = otherId;
        this.type = type;
    }

    @Override
    protected LoveHistoryResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.editLoveHistory(userId, otherId, type);
        if (response.success && response.code == 200 && !StringUtils2.isEmpty(response.data)) {
            return gson.fromJson(response.data, LoveHistoryResult.class);
        }
        return null;
    }
}
