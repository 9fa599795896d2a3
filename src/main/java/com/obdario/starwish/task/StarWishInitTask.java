/*
 * Fetches the data handed to the publish view's onInitLoaded, on a background thread, and uses
 * GsonParser to parse it into a StarWishInitBean. StarWishPresenterImpl.init runs this task and
 * forwards only a non-null result.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishInitBean;

import org.json.JSONException;

public class StarWishInitTask extends BaseAsyncTask<Void, Integer, StarWishInitBean> {

    public StarWishInitTask(AsyncTaskCallback<StarWishInitBean> callback) {
        super(callback);
    }

    @Override
    protected StarWishInitBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.initStarWish();
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                String responseBody = apiResponse.body;
                // An empty body gives null before any parsing; a failed request or a code other
                // than 200 also ends in null below.
                if (StringUtils2.isEmpty(responseBody)) {
                    return null;
                }
                return new GsonParser().parse(responseBody, StarWishInitBean.class);
            }
        }
        return null;
    }
}
