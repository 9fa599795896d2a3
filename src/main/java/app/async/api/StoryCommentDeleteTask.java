/*
 * Deletes a story comment by id on a background thread and parses the reply into a
 * StoryCommentDeleteResult that carries that id.
 */
package app.async.api;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 故事评论删除
 */
public class StoryCommentDeleteTask extends BaseAsyncTask<String, Integer, StoryCommentDeleteResult> {
    private String commentId;
    public StoryCommentDeleteTask(String commentId, AsyncTaskCallback<StoryCommentDeleteResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.commentId = commentId;
    }

    @Override
    protected StoryCommentDeleteResult doInBackground(String... params) throws JSONException {
        // Only the constructor's id is sent; the execute parameters are ignored.
        HttpClient.ApiResponse resultJson = ApiRequests.deleteStoryComment(commentId);

        String responseJson = null;
        if (resultJson.success && resultJson.code == 200)
            responseJson = resultJson.data;

        // Null comes back when the call fails, the code is not 200 or the body is empty.
        if (!StringUtils2.isEmpty(responseJson)) {
            StoryCommentDeleteResult result = gson.fromJson(responseJson, StoryCommentDeleteResult.class);
            // When the parsed result passes CollectionUtils.isNotEmpty, the requested comment id
            // is written into it, so the returned result names the comment this task asked to
            // delete.
            if(CollectionUtils.isNotEmpty(result)){
                result.setComment_id(commentId);
            }
            return result;
        }
        return null;
    }
}
