/*
 * Calls ApiRequests.getCode, which takes no arguments, so the task keeps no state of its own, and
 * parses a successful reply into a SudCodeBean.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.game.model.SudCodeBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class SudCodeTask extends TagBeanAsyncTask<Void, Integer, SudCodeBean> {

    public SudCodeTask(AsyncTaskCallback<SudCodeBean> callback) {
        super(callback);
    }


    @Override
    protected SudCodeBean runInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.getCode();

        // Left empty for a failed or non-200 response, which makes the task return null instead of
        // parsing.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }
        SudCodeBean codeBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            codeBean = JsonUtils.fromJson(result, SudCodeBean.class);
        }
        return codeBean;
    }
}
