/*
 * Calls praiseBlogComment with a blog id, user id and sort type fixed at construction, and parses
 * the reply into DynamicPraisesResult with a new GsonParser. It tags a non-null result with the
 * raw body string. A failed or non-200 response, or an empty body, returns null; execute arguments
 * are ignored.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DynamicPraisesTask extends BaseAsyncTask<String, String, DynamicPraisesResult> {

    private String blogId;
    private String userId;
    /**
     * Kept as a string and passed to the request unchanged; no allowed values are checked here.
     */
    private String sortType;

    public DynamicPraisesTask(AsyncTaskCallback<DynamicPraisesResult> callback, String blogId, String userId, String sortType) {
        super(callback);
        this.blogId = blogId;
        this.userId = userId;
        this.sortType = sortType;

    }

    @Override
    protected DynamicPraisesResult doInBackground(String... params) throws JSONException {
        // Argument order must stay blog, user, sort to match praiseBlogComment.
        ApiResponse apiResponse = ApiRequests.praiseBlogComment(blogId, userId, sortType);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            DynamicPraisesResult praisesResult = new GsonParser().parse(result, DynamicPraisesResult.class);
            // Only a non-null result carries the raw text as its tag.
            if (praisesResult != null) {
                praisesResult.setTag(result);
            }
            return praisesResult;
        }
    }

}
