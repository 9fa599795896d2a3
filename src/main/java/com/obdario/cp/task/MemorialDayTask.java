/*
 * Loads commemoration-day data for args via ApiRequests.cpCommemorationDay and returns it as a
 * CpMemorialDayResult, or null on a failed or empty response.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpMemorialDayResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class MemorialDayTask extends CpBaseTask<String, String, CpMemorialDayResult> {
    private String args;

    public MemorialDayTask(AsyncTaskCallback<CpMemorialDayResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpMemorialDayResult doInBackground(String... params) throws JSONException {
        // The params passed to execute are not read.
        ApiResponse cpCommemorationDay = ApiRequests.cpCommemorationDay(this.args);
        // A response counts only with success set and code equal to 200; otherwise its data is
        // dropped.
        String str = (cpCommemorationDay.success && cpCommemorationDay.code == 200) ? cpCommemorationDay.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, CpMemorialDayResult.class);
    }
}
