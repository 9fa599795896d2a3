/*
 * Loads a comment list for a blog, narrowed by a comment id and a reply id, through
 * getCommentListNew. It parses the reply into DynamicCommentResult with a new GsonParser. All
 * three ids are fixed at construction and execute arguments are unused. A failed or non-200
 * response, or an empty body, returns null.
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

public class DynamicReplyTask extends BaseAsyncTask<String, String, DynamicCommentResult> {

    private String blogId;
    private String commentId;
    /**
     * Passed last to getCommentListNew, after the blog id and comment id.
     */
    private String replyId;

    public DynamicReplyTask(AsyncTaskCallback<DynamicCommentResult> callback, String blogId, String commentId, String replyId) {
        super(callback);
        this.blogId = blogId;
        this.commentId = commentId;
        this.replyId = replyId;
    }

    @Override
    protected DynamicCommentResult doInBackground(String... params) throws JSONException {
        // Order blog, comment, reply must match the request method's parameters.
        ApiResponse apiResponse = ApiRequests.getCommentListNew(blogId, commentId, replyId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            return new GsonParser().parse(result, DynamicCommentResult.class);

        }
    }
}
