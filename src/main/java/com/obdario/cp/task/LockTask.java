/*
 * Requests a lock action for args and reads the reply as a CpLockResult. A null result means the
 * call failed or sent an empty body.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpLockResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * Sends args to ApiRequests.getCpLoveLock and returns the reply as CpLockResult. All input comes from the
 * constructor.
 */
public class LockTask extends CpBaseTask<Void, Integer, CpLockResult> {
    private String args;

    public LockTask(AsyncTaskCallback<CpLockResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpLockResult doInBackground(Void... params) throws JSONException {
        ApiResponse lockCp = ApiRequests.getCpLoveLock(this.args);
        // Code 200 is required alongside success; any other response is reduced to an empty
        // string.
        String str = (lockCp.success && lockCp.code == 200) ? lockCp.data : "";
        // Only a non-empty body is parsed, and a JSONException from the parser is not caught.
        if (StringUtils2.isNotEmpty(str)) {
            return JsonParser.fromJson(str, CpLockResult.class);
        }
        return null;
    }
}
