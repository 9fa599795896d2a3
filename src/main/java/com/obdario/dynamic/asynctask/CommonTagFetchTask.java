/*
 * Fetches a CommonTagBean for one user through ApiRequests.checkBlogView and parses the body with
 * the inherited parser. The callback is handed to TagBeanAsyncTask. A failed or non-200 response,
 * or an empty body, yields null.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagFetchTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Stored once by the constructor and sent unchecked, so a null or empty id still reaches the
     * request.
     */
    private String userId;
    public CommonTagFetchTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String userid) {
        super(asyncTaskCallback);
        userId = userid;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.checkBlogView(userId);
        String result = null;
        // The response is read without a null check, so this code assumes checkBlogView always
        // returns an object.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            return parser.parse(result, CommonTagBean.class);
        }
    }
}
