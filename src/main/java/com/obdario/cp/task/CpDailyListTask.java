/*
 * Requests a list of diary entries by passing the request, page and sort strings to
 * getCpDiaryList, then parses the reply into CpDailyListResult for the callback. Execute arguments
 * are unused.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpDailyListResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpDailyListTask extends CpBaseTask<Void, Integer, CpDailyListResult> {

    private String requestParam;
    private String pageParam;
    private String sortParam;

    /**
     * All three strings are stored as given and sent unchanged, in this order, with no validation
     * or defaults.
     */
    public CpDailyListTask(AsyncTaskCallback<CpDailyListResult> callback, String requestParam,String pageParam,String sortParam) {
        super(callback);
        this.requestParam = requestParam;
        this.pageParam = pageParam;
        this.sortParam = sortParam;
    }

    @Override
    protected CpDailyListResult doInBackground(Void... voids) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpDiaryList(requestParam,pageParam,sortParam);

        String content = "";
        // A failed call, a non-200 status or an empty body each end in null.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpDailyListResult result = jsonParser.parse(content, CpDailyListResult.class);
            return result;
        }
        return null;
    }
}
