/*
 * Loads a page of the wish list on a background thread and uses GsonParser to parse it into a
 * StarWishListBean. All query values are held as strings; StarWishPresenterImpl.loadWishList
 * converts category and page index from ints before constructing the task.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishListBean;

import org.json.JSONException;

public class StarWishListTask extends BaseAsyncTask<Void, Integer, StarWishListBean> {

    /**
     * Passed unchanged to ApiRequests.getStarWishList in this order: keyword, category, pageIndex,
     * pageSize.
     */
    private String keyword, category, pageIndex, pageSize;

    public StarWishListTask(AsyncTaskCallback<StarWishListBean> callback, String keyword, String category, String pageIndex, String pageSize) {
        super(callback);
        this.keyword = keyword;
        this.category = category;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected StarWishListBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getStarWishList(keyword, category, pageIndex, pageSize);
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                String responseBody = apiResponse.body;
                // An empty body returns null rather than being parsed; any failed or non-200
                // response also gives null.
                if (StringUtils2.isEmpty(responseBody)) {
                    return null;
                }
                return new GsonParser().parse(responseBody, StarWishListBean.class);
            }
        }
        return null;
    }
}
