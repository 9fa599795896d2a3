/*
 * Loads one page of wishes for a search key and sort type on a background thread through
 * ApiRequests.getStarWishMy, and parses the body into a StarWishListBean. It is the task behind
 * StarWishPresenterImpl.loadFilteredList, which passes page and pageSize through as ints.
 */
package com.obdario.starwish.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishListBean;

import org.json.JSONException;

public class StarWishFilteredListTask extends BaseAsyncTask<String, Integer, StarWishListBean> {

    private String searchKey;
    private int page, pageSize;
    private String sortType;

    public StarWishFilteredListTask(AsyncTaskCallback<StarWishListBean> callback, String searchKey, int page, int pageSize, String sortType) {
        super(callback);
        this.searchKey = searchKey;
        this.page = page;
        this.pageSize = pageSize;
        this.sortType = sortType;
    }

    @Override
    protected StarWishListBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getStarWishMy(searchKey, page, pageSize, sortType);
        // The empty default makes a failed request, a non-200 code and a blank body all end in the
        // same null return.
        String responseBody = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                responseBody = apiResponse.body;
            }
        }
        // Parsing here uses JsonUtils, while the list, init and publish tasks use GsonParser.
        if (!StringUtils2.isBlank(responseBody)) {
            return JsonUtils.fromJson(responseBody, StarWishListBean.class);
        }
        return null;
    }
}
