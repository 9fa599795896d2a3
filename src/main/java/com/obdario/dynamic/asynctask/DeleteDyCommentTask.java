/*
 * Deletes the comment whose id was fixed at construction and parses the reply into
 * DeleteDyCommentResult with a fresh GsonParser. Arguments passed to execute are ignored. A failed
 * or non-200 response, or an empty body, returns null; the callback goes to BaseAsyncTask.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.dynamic.entity.DeleteDyCommentResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DeleteDyCommentTask extends BaseAsyncTask<String, String, DeleteDyCommentResult> {
    private String commentId;

    public DeleteDyCommentTask(AsyncTaskCallback<DeleteDyCommentResult> callback, String commentId) {
        super(callback);
        this.commentId = commentId;
    }

    @Override
    protected DeleteDyCommentResult doInBackground(String... params) throws JSONException {
        // Uses the stored comment id, not params, so the value given to execute has no effect.
        ApiResponse apiResponse = ApiRequests.deleteComment(commentId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            // A new GsonParser is built on every run instead of using a shared one.
            return new GsonParser().parse(result, DeleteDyCommentResult.class);

        }
    }

}
