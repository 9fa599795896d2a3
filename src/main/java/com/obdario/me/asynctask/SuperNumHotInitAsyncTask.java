package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the hot section of the super number mall.
 * A failed request or an empty answer ends with doAfterAscTaskError; an answer with a non-zero
 * errno too, carrying its errno and content.
 */
public class SuperNumHotInitAsyncTask extends BaseAsyncTask<String, Integer, SuperNumHotInitResult> {
    public SuperNumHotInitAsyncTask(AsyncTaskCallback<SuperNumHotInitResult> callback) {
        super(callback);
    }

    @Override
    protected SuperNumHotInitResult doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.superNameHot();
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        SuperNumHotInitResult result = gson.fromJson(body, SuperNumHotInitResult.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }
}
