/*
 * Fetches the child comments of one comment on a blog through getCommentChildList and parses them
 * into DynamicCommentResult with a new GsonParser. Both ids are fixed at construction and execute
 * arguments are ignored. A failed or non-200 response, or an empty body, returns null.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DynamicCommentTask extends BaseAsyncTask<String, String, DynamicCommentResult> {


    /**
     * Both ids are stored by the constructor and sent as given, with no null or empty check.
     */
    private String blogId;
    private String commentId;

    public DynamicCommentTask(AsyncTaskCallback<DynamicCommentResult> callback, String blogId, String commentId) {
        super(callback);
        this.blogId = blogId;
        this.commentId = commentId;
    }

    @Override
    protected DynamicCommentResult doInBackground(String... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getCommentChildList(blogId, commentId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            // Parsing happens only after both the response checks and the empty check have passed.
            return new GsonParser().parse(result, DynamicCommentResult.class);
        }
    }
}
