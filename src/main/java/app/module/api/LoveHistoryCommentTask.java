package app.module.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 发表故事评论
 */
public class LoveHistoryCommentTask extends BaseAsyncTask<String, Integer, LoveHistoryResult> {
    private String storyId;
    private String content;
    private String replyUserId;

    public LoveHistoryCommentTask(String storyId, String content, String replyUserId, AsyncTaskCallback<LoveHistoryResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.storyId = storyId;
        this.content = content;
        this.replyUserId = replyUserId;
    }

    @Override
    protected LoveHistoryResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.publishStoryComment(storyId, content, replyUserId);
        // Only a successful call with code 200 and a non-empty body gives a result.
        if (response.success && response.code == 200 && !StringUtils2.isEmpty(response.data)) {
            return gson.fromJson(response.data, LoveHistoryResult.class);
        }
        return null;
    }
}
