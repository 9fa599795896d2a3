/*
 * Publishes a wish with its content, pictures and location on a background thread, and uses
 * GsonParser to parse the reply into a StarWishPublishBean. StarWishPresenterImpl.publish runs
 * this task. It toasts the reply's content on success and the network message on failure.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishPublishBean;

import org.json.JSONException;

public class StarWishPublishTask extends BaseAsyncTask<Void, Integer, StarWishPublishBean> {

    /**
     * Sent to ApiRequests.publishStarWish in the order content, pictures, location; no checks are
     * made on them here.
     */
    private String content, pictures, location;

    public StarWishPublishTask(AsyncTaskCallback<StarWishPublishBean> callback, String content, String pictures, String location) {
        super(callback);
        this.content = content;
        this.pictures = pictures;
        this.location = location;
    }

    @Override
    protected StarWishPublishBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.publishStarWish(content, pictures, location);
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                String responseBody = apiResponse.body;
                // An empty body yields null without parsing; failures and non-200 codes also yield
                // null.
                if (StringUtils2.isEmpty(responseBody)) {
                    return null;
                }
                return new GsonParser().parse(responseBody, StarWishPublishBean.class);
            }
        }
        return null;
    }
}
