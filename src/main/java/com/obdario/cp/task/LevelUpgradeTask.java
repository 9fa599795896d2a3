/*
 * Calls ApiRequests.cpUpgradeMethod with args and maps the reply to a CpLevelUpgradeResult, or to
 * null when the call or its body is unusable.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpLevelUpgradeResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class LevelUpgradeTask extends CpBaseTask<Void, Integer, CpLevelUpgradeResult> {
    private String args;

    public LevelUpgradeTask(AsyncTaskCallback<CpLevelUpgradeResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpLevelUpgradeResult doInBackground(Void... params) throws JSONException {
        // The task takes Void params, so all of its input comes through the constructor.
        ApiResponse cpUpgradeMethod = ApiRequests.cpUpgradeMethod(this.args);
        // A non-200 code counts as a failure even when success is set.
        String str = (cpUpgradeMethod.success && cpUpgradeMethod.code == 200) ? cpUpgradeMethod.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, CpLevelUpgradeResult.class);
    }
}
