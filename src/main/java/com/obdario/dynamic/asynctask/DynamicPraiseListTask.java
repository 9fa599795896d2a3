/*
 * Loads the praise list for one blog through getBlogPraises and parses it into
 * DynamicPraisesResult with a new GsonParser. The raw JSON body is attached as the result's tag.
 * The two-argument constructor leaves userId null, and that null is passed to the request.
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

public class DynamicPraiseListTask extends BaseAsyncTask<String, String, DynamicPraisesResult> {

    private String blogId;

    public DynamicPraiseListTask(AsyncTaskCallback<DynamicPraisesResult> callback, String blogId) {
        super(callback);
        this.blogId = blogId;
    }

    @Override
    protected DynamicPraisesResult doInBackground(String... params) throws JSONException {
        // userId is the field declared further down; it is null when the two-argument constructor
        // was used.
        ApiResponse apiResponse = ApiRequests.getBlogPraises(blogId, userId);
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
            // The tag is set only on a non-null parse result; a null result is returned as is.
            if (praisesResult != null) {
                praisesResult.setTag(result);
            }
            return praisesResult;
        }
    }

    /**
     * Declared after doInBackground, but it is an ordinary instance field set only by the
     * three-argument constructor.
     */
    private String userId;
    public DynamicPraiseListTask(AsyncTaskCallback<DynamicPraisesResult> callback, String blogId, String userId) {
        super(callback);
        this.blogId = blogId;
        this.userId = userId;
    }
}
