/*
 * Loads one page of comment data through ApiRequests.getPraisesList for a blog and comment, and
 * parses it into DynamicCommentResult. The blog id, comment id and page index are all fixed at
 * construction, so execute arguments are unused. A failed or non-200 response, or an empty body,
 * returns null.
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

public class DynamicCommentPageTask extends BaseAsyncTask<String, String, DynamicCommentResult> {

    /**
     * All three are kept as strings and passed through unchanged; the page index is neither parsed
     * nor range-checked here.
     */
    private String blogId, commentId, pageIndex;

    public DynamicCommentPageTask(AsyncTaskCallback<DynamicCommentResult> callback, String blogId, String commentId, String pageIndex) {
        super(callback);
        this.blogId = blogId;
        this.commentId = commentId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected DynamicCommentResult doInBackground(String... params) throws JSONException {
        // Argument order must stay blog, comment, page to match getPraisesList.
        ApiResponse apiResponse = ApiRequests.getPraisesList(blogId, commentId, pageIndex);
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
