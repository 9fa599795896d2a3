/*
 * Reads lock details and returns them as a CpLockDetailResult, or null when the request fails or
 * yields no data.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpLockDetailResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * Fetches lock detail by passing args and then args2 to ApiRequests.getCpLoveLockDetails. execute()
 * takes no parameters.
 */
public class LockDetailTask extends CpBaseTask<Void, Integer, CpLockDetailResult> {
    private String args;
    private String args2;

    public LockDetailTask(AsyncTaskCallback<CpLockDetailResult> asyncTaskCallback, String args, String args2) {
        super(asyncTaskCallback);
        this.args = args;
        this.args2 = args2;
    }

    @Override
    protected CpLockDetailResult doInBackground(Void... params) throws JSONException {
        ApiResponse cpLockDetail = ApiRequests.getCpLoveLockDetails(this.args, this.args2);
        // Both success and code 200 must hold; otherwise data is ignored and the empty string
        // leads to the null return.
        String str = (cpLockDetail.success && cpLockDetail.code == 200) ? cpLockDetail.data : "";
        // Parsing happens only for a non-empty body, and a JSONException from it propagates
        // uncaught.
        if (StringUtils2.isNotEmpty(str)) {
            return JsonParser.fromJson(str, CpLockDetailResult.class);
        }
        return null;
    }
}
