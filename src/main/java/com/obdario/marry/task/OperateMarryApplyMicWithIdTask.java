/*
 * Runs an apply-mic operation that also carries an id, passing three strings in order to
 * ApiRequests.operateMarryApplyMicWithId, and returns the reply as a CommonTagBean. It keeps no
 * static flag and has no post-execute override.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class OperateMarryApplyMicWithIdTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String arg1;
    private String arg2;
    private String arg3;

    public OperateMarryApplyMicWithIdTask(AsyncTaskCallback<CommonTagBean> callback, String arg1, String arg2, String arg3) {
        super(callback);
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.operateMarryApplyMicWithId(arg1, arg2, arg3);
        // The body is used only when success is true and the code is 200; for example, success
        // true with code 404 gives null.
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        // Malformed JSON surfaces as the declared JSONException.
        return JsonParser.fromJson(resultStr, CommonTagBean.class);
    }
}
