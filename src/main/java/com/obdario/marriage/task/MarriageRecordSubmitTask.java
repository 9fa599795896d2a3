/*
 * Publishes a reply by a user to one record on a background thread and parses the server answer
 * into MarriageRecordSubmitBean. It returns null if the request fails or the body is empty.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageRecordSubmitTask extends BaseAsyncTask<String, Integer, MarriageRecordSubmitBean> {

    private String token;

    private String recordId;

    private String userId;

    /**
     * Arguments are userId, recordId, token, in the same order that publishMarriageReply receives
     * them.
     */
    public MarriageRecordSubmitTask(AsyncTaskCallback<MarriageRecordSubmitBean> asyncTaskCallback, String userId, String recordId, String token) {
        super(asyncTaskCallback);
        this.token = token;
        this.recordId = recordId;
        this.userId = userId;
    }

    @Override
    protected MarriageRecordSubmitBean doInBackground(String... params) throws JSONException {
        // result starts null rather than "", which the isNullOrEmpty check handles the same way.
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.publishMarriageReply(userId, recordId, token);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MarriageRecordSubmitBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MarriageRecordSubmitBean.class);
        }
        return bean;
    }
}
