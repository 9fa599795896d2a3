/*
 * Requests the index data for the key given at construction and parses it with the inherited
 * parser into a SuperNumIndexResult, returning null when the call fails, the code is not 200 or
 * the body is empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class SuperNumIndexTask extends BaseAsyncTask<String, String, SuperNumIndexResult> {

    private String indexKey;

    public SuperNumIndexTask(AsyncTaskCallback<SuperNumIndexResult> asyncTaskCallback, String indexKey) {
        super(asyncTaskCallback);
        this.indexKey = indexKey;
    }

    @Override
    protected SuperNumIndexResult doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.superNameIndex(indexKey);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, SuperNumIndexResult.class);
    }
}
