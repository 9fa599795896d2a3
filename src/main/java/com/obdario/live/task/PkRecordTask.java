/*
 * Loads PK records using two strings fixed at construction and parses the reply into a
 * PkRecordResult off the main thread. execute takes no arguments, and the result is delivered
 * through the TagBeanAsyncTask callback.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkRecordResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * pk记录Task
 */
public class PkRecordTask extends TagBeanAsyncTask<Void, Integer, PkRecordResult> {

    /**
     * Passed to getMyPkList by position, in constructor order.
     */
    private String firstParam, secondParam;

    public PkRecordTask(AsyncTaskCallback<PkRecordResult> taskCallback, String firstParam, String secondParam) {
        super(taskCallback);
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    @Override
    protected PkRecordResult doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        ApiResponse apiResp = ApiRequests.getMyPkList(firstParam, secondParam);
        if (apiResp.success
                && apiResp.code == 200) {
            resultStr = apiResp.data;
        }
        // Returns null for a failed, non-200 or empty reply; otherwise the inherited parser builds
        // the result.
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        } else {
            return parser.parse(resultStr, PkRecordResult.class);
        }
    }
}
