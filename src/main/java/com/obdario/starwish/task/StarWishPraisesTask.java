/*
 * Sends a praise for one wish on a background thread and uses GsonParser to parse the reply into a
 * StarWishPraisesBean. Like FetchWishDetailTask, it extends TagBeanAsyncTask.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishPraisesBean;

import org.json.JSONException;

public class StarWishPraisesTask extends TagBeanAsyncTask<Void, Integer, StarWishPraisesBean> {

    private String wishId;

    /**
     * Only the wish id is kept; the request is made when doInBackground runs.
     */
    public StarWishPraisesTask(AsyncTaskCallback<StarWishPraisesBean> callback, String wishId) {
        super(callback);
        this.wishId = wishId;
    }

    @Override
    protected StarWishPraisesBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.praiseStarWish(wishId);
        // The body is parsed only after a successful request with code 200 and a non-empty body;
        // every other path returns null.
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                String responseBody = apiResponse.body;
                if (!StringUtils2.isEmpty(responseBody))
                    return new GsonParser().parse(responseBody, StarWishPraisesBean.class);
            }
        }
        return null;
    }
}
