/*
 * Runs a paged friend search with the given filters and keyword in the background and returns the
 * raw response wrapped in a SearchUserListResult. No parsing happens here; consumers read the JSON
 * string from the result's map.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.nearby.model.bean.SearchUserListResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SearchUserListTask extends BaseAsyncTask<String, Integer,SearchUserListResult> {

    private int page;
    private int pageSize;

    private Map<String ,Object> params;

    private String keyword;

    /**
     * page and pageSize go to the request unchanged; no range check is done here.
     */
    public SearchUserListTask(AsyncTaskCallback<SearchUserListResult> callback,Map<String ,Object> params,int page,int pageSize,String keyword) {
        super(callback);
        this.params = params;
        this.pageSize = pageSize;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    protected SearchUserListResult doInBackground(String... strings) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.searchFriends(params, page, pageSize, keyword);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        Logger.debugTagged(TAG, "result:"+result);
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // A non-empty body is stored as-is under the key "resultStr"; a failed request or an empty
        // body returns null instead.
        SearchUserListResult searchItemResult = new SearchUserListResult();
        Map<String, Object> maps = new HashMap<>();
        maps.put("resultStr", result);
        searchItemResult.maps = maps;
        return searchItemResult;
    }

    @Override
    protected void onPostExecute(SearchUserListResult result) {
        // Only delegates to the base class.
        super.onPostExecute(result);
    }
}
