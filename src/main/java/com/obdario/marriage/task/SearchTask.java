/*
 * Queries the marriage search endpoint with one key and parses the reply into SearchResult. The
 * raw reply text is also kept in the bean's jsonData, alongside the parsed fields. It returns null
 * when the request fails or the body is empty.
 */
package com.obdario.marriage.task;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.marriage.bean.SearchResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SearchTask extends BaseAsyncTask<String, Integer, SearchResult> {

    private String searchKey;

    public SearchTask(AsyncTaskCallback<SearchResult> asyncTaskCallback, String search) {
        super(asyncTaskCallback);
        this.searchKey = search;
    }

    @Override
    protected SearchResult doInBackground(String... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getMarriageSearchData(searchKey);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // The raw body is logged before the emptiness check, so a failed request logs
        // "result:null".
        Logger.debugTagged(tag, "result:" + result);
        SearchResult bean = null;
        // The early return skips parsing and leaves bean unused when there is no body.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        bean = jsonUtils.parse(result, SearchResult.class);
        // jsonData is filled only when parsing produced a bean, so it always holds the exact text
        // that bean came from.
        if (bean != null) {
            bean.jsonData = result;
        }
        return bean;
    }
}
