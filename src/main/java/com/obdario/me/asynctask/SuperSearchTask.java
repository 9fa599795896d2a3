/*
 * Runs a search with the caller's parameter map, a keyword and a sort order, and parses the reply
 * with the inherited parser into a SuperSearchDataResult, returning null when the call fails, the
 * code is not 200 or the body is empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.SuperSearchDataResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;

import org.json.JSONException;

public class SuperSearchTask extends BaseAsyncTask<String, String, SuperSearchDataResult> {

    /**
     * The caller's map is passed to the request as is; this task does not add to it.
     */
    private HashMap<String, String> params;

    private String keyword;

    private String sortOrder;

    public SuperSearchTask(AsyncTaskCallback<SuperSearchDataResult> asyncTaskCallback, HashMap<String, String> params, String keyword, String sortOrder) {
        super(asyncTaskCallback);
        this.params = params;
        this.keyword = keyword;
        this.sortOrder = sortOrder;
    }

    @Override
    protected SuperSearchDataResult doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.searchSuperName(params, keyword, sortOrder);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, SuperSearchDataResult.class);
    }
}
