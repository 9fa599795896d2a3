/*
 * Takes no inputs. It calls getBlogPublishInit and parses the reply with the inherited parser into
 * DynamicPublishInitResult. A failed or non-200 response, or an empty body, returns null.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dynamic.bean.DynamicPublishInitResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 发布动态前的初始化任务
 */
public class DynamicPublishInitTask extends TagBeanAsyncTask<Void, Integer, DynamicPublishInitResult> {

    /**
     * The callback is handed straight to TagBeanAsyncTask.
     */
    public DynamicPublishInitTask(AsyncTaskCallback<DynamicPublishInitResult> callback) {
        super(callback);
    }

    @Override
    protected DynamicPublishInitResult doInBackground(Void... params) throws JSONException {
        // No parameters are involved, so every run sends the same request.
        ApiResponse apiResponse = ApiRequests.getBlogPublishInit();
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            return parser.parse(result, DynamicPublishInitResult.class);
        }
    }
}
