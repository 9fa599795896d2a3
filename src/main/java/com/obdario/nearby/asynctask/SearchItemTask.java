/*
 * Loads search data for one search type off the main thread and parses it into a SearchItemResult,
 * which is handed to the base task's callback. A failed request or an empty body yields null
 * instead of a parsed object.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.nearby.model.bean.SearchItemResult;

import org.json.JSONException;

public class SearchItemTask extends BaseAsyncTask<String, Integer,SearchItemResult> {

    private String searchType = "2";

    public SearchItemTask(AsyncTaskCallback<SearchItemResult> callback,String searchType) {
        super(callback);
        this.searchType = searchType;
    }

    @Override
    protected SearchItemResult doInBackground(String... strings) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getSearchDataNew(searchType);
        // Only a successful response with code 200 supplies a body; otherwise result stays null
        // and the method returns null below.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        Logger.debugTagged(TAG, "result:"+result);
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        SearchItemResult searchItemResult = JsonHelper.fromJson(result, SearchItemResult.class);
        if (null != searchItemResult) {
            // Keeps the raw JSON alongside the parsed fields.
            searchItemResult.jsonData = result;
        }
        return searchItemResult;
    }
}
