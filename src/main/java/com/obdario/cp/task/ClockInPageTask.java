/*
 * Fetches the clock-in page for paircpid through ApiRequests.getCpClockPage and parses it into a
 * CpClockInPageResult, or returns null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpClockInPageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ClockInPageTask extends CpBaseTask<String, String, CpClockInPageResult> {
    private String paircpid;

    public ClockInPageTask(AsyncTaskCallback<CpClockInPageResult> asyncTaskCallback, String paircpid) {
        super(asyncTaskCallback);
        this.paircpid = paircpid;
    }

    @Override
    protected CpClockInPageResult doInBackground(String... params) throws JSONException {
        // paircpid is fixed at construction; the String params passed to execute are ignored.
        ApiResponse cpClockPage = ApiRequests.getCpClockPage(this.paircpid);
        // Anything other than success with code 200 is swapped for an empty string, which the next
        // check turns into null.
        String str = (cpClockPage.success && cpClockPage.code == 200) ? cpClockPage.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, CpClockInPageResult.class);
    }
}
