/*
 * Fetches one wish's details on a background thread and uses GsonParser to parse them into a
 * StarWishDetailBean. It extends TagBeanAsyncTask, unlike the BaseAsyncTask subclasses alongside
 * it. The wish id is stored at construction and used when doInBackground runs.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishDetailBean;

import org.json.JSONException;

public class FetchWishDetailTask extends TagBeanAsyncTask<Void, Integer, StarWishDetailBean> {

    private String wishId;

    public FetchWishDetailTask(AsyncTaskCallback<StarWishDetailBean> callback, String wishId) {
        super(callback);
        this.wishId = wishId;
    }

    @Override
    protected StarWishDetailBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getStarWishDetails(wishId);
        // Only a successful response with code 200 and a non-empty body is parsed; every other
        // case falls through to return null.
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                String responseBody = apiResponse.body;
                if (!StringUtils2.isEmpty(responseBody))
                    return new GsonParser().parse(responseBody, StarWishDetailBean.class);
            }
        }
        return null;
    }
}
