/*
 * Loads search data for a search type in the background and returns it as SearchResult, keeping
 * the raw JSON alongside the parsed object. The type given to the constructor replaces the field's
 * default of "2", and execute arguments are not read.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class SearchAsyncTask extends BaseAsyncTask<String, Integer, SearchResult> {

    private String searchType = "2";

    public SearchAsyncTask(AsyncTaskCallback<SearchResult> callback, String searchType) {
        super(callback);
        this.searchType = searchType;
    }

    @Override
    protected SearchResult doInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.getSearchData(searchType);

        String json = null;
        if (response.success) {
            switch (response.code) {
                case 200://请求成功
                    json = response.data;
                    break;
            }
        }
        // Logs even on failure, in which case json is still null.
        Logger.debugTagged(tag, "result:" + json);
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        SearchResult searchResult = jsonParser.parse(json, SearchResult.class);
        if (searchResult != null) {
            // Only set when parsing produced an object; a null parse result is returned as it is.
            searchResult.jsonData = json;
        }
        return searchResult;
    }
}
