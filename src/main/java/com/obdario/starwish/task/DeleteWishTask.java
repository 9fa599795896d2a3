/*
 * Deletes one wish on a background thread and parses the reply as a BaseBean. doInBackground sends
 * the delete request for the id given to the constructor. It returns null unless the response
 * succeeded with code 200 and carried a body.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DeleteWishTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String wishId;

    public DeleteWishTask(AsyncTaskCallback<BaseBean> callback, String wishId) {
        super(callback);
        this.wishId = wishId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.deleteStarWish(wishId);
        // Starting from an empty string lets the single blank check below cover both a failed
        // request and an empty body.
        String responseBody = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                responseBody = apiResponse.body;
            }
        }
        if (!StringUtils2.isBlank(responseBody)) {
            return JsonUtils.fromJson(responseBody, BaseBean.class);
        }
        return null;
    }
}
