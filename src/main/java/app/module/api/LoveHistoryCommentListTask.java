package app.module.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 故事评论列表
 */
public class LoveHistoryCommentListTask extends BaseAsyncTask<String, Integer, LoveHistoryCommentListResult> {
    private String storyId;
    private int page;
    private int pageSize;

    public LoveHistoryCommentListTask(String storyId, int page, int pageSize, AsyncTaskCallback<LoveHistoryCommentListResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.storyId = storyId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected LoveHistoryCommentListResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getStoryCommentList(storyId, page, pageSize);
        // Only a successful call with code 200 and a non-empty body gives a result.
        if (response.success && response.code == 200 && !StringUtils2.isEmpty(response.data)) {
            return gson.fromJson(response.data, LoveHistoryCommentListResult.class);
        }
        return null;
    }
}
