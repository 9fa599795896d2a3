/*
 * Fetches search data on a background thread with no parameters and uses GsonParser to parse it
 * into a StarWishSearchBean.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishSearchBean;

import org.json.JSONException;

public class StarWishSearchTask extends BaseAsyncTask<Void, Integer, StarWishSearchBean> {

    /**
     * Only the callback is needed, since the request takes no arguments.
     */
    public StarWishSearchTask(AsyncTaskCallback<StarWishSearchBean> callback) {
        super(callback);
    }

    @Override
    protected StarWishSearchBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getStarWishSearchData();
        // Only a successful request with code 200 reaches parsing. An empty body returns null
        // before GsonParser is called, and every other case falls through to null.
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                String responseBody = apiResponse.body;
                if (StringUtils2.isEmpty(responseBody)) {
                    return null;
                }
                return new GsonParser().parse(responseBody, StarWishSearchBean.class);
            }
        }
        return null;
    }
}
