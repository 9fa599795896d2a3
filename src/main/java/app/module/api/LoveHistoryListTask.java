package app.module.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 爱情故事列表（按类型分页）
 */
public class LoveHistoryListTask extends BaseAsyncTask<String, Integer, LoveHistoryResult> {
    private String type;
    private int page;
    private int pageSize;
    private String timestamp;

    public LoveHistoryListTask(String type, int page, int pageSize, String timestamp, AsyncTaskCallback<LoveHistoryResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        this.timestamp = timestamp;
    }

    @Override
    protected LoveHistoryResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getStoryList(type, page, pageSize, StringUtils2.nullToEmpty(timestamp));
        // Only a successful call with code 200 and a non-empty body gives a result.
        if (response.success && response.code == 200 && !StringUtils2.isEmpty(response.data)) {
            return gson.fromJson(response.data, LoveHistoryResult.class);
        }
        return null;
    }
}
