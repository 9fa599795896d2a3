/*
 * Loads the report options for a user and parses them into a ReportListResult. When the parsed
 * data list is non-empty, it is serialized back to JSON and cached under a fixed preference key,
 * replacing any previous list. An empty or missing list leaves the cache as it was. The parsed
 * result goes to the callback, or null on a failed request or an empty body.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class ReportListTask extends BaseAsyncTask<Void, Integer, ReportListResult> {

    private String uid;

    public ReportListTask(AsyncTaskCallback<ReportListResult> callback, String uid) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected ReportListResult doInBackground(Void... params) throws JSONException {
        ReportListResult parse = null;
        HttpClient.ApiResponse response = ApiRequests.getReportOption(uid);
        String result = response.success && response.code == HttpURLConnection.HTTP_OK ? response.body : null;
        if (StringUtils2.isNotEmpty(result)) {
            parse = JsonParser.parse(result, ReportListResult.class);
            if (null != parse && CollectionUtils.isNotEmpty(parse.getData())) {
                // Only the data list is cached, not the whole response, and the key does not
                // include the user id.
                PreferenceManager2.getInstance().put("common_KEY_REPORT_LIST", JsonParser.toJsonString(parse.getData()));
            }

        }
        return parse;
    }

}
