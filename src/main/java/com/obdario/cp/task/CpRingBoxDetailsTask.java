/*
 * Loads the ring box configuration for one user through getCpRingBox and parses it into
 * CpRingBoxDetailsResult. The body starts as null, and a different StringUtils class checks it.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

/**
 * 戒指配置
 */
public class CpRingBoxDetailsTask extends CpBaseTask<Void, Integer, CpRingBoxDetailsResult> {

    private String userId;

    /**
     * Unlike the other tasks, the user id comes before the callback here.
     */
    public CpRingBoxDetailsTask(String userId, AsyncTaskCallback<CpRingBoxDetailsResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpRingBoxDetailsResult doInBackground(Void... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpRingBox(userId);
        String responseBody = null;
        // Only a successful response with status 200 replaces the null body.
        if (response.success && response.code == 200) responseBody = response.body;
        CpRingBoxDetailsResult result = null;
        if (!StringUtils.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpRingBoxDetailsResult.class);
        }
        return result;
    }
}
