/*
 * Runs ApiRequests.doHehunWithBirthday with seven values held by the task and parses a successful
 * reply into a FitDegreeMeasureResult. Two constructors fill those values: one sets all seven, the
 * other only the user id and key. The request always receives every field, whichever constructor
 * was used.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 匹配度测量
 */
public class FitDegreeMeasureTask extends BaseAsyncTask<String, String, FitDegreeMeasureResult> {

    private String key;
    private String userId;
    private String targetId;
    private String mode;

    private String valueA;
    private String valueB;

    private boolean flag;

    public FitDegreeMeasureTask(AsyncTaskCallback<FitDegreeMeasureResult> callback, String userId, String targetId, String mode, boolean flag, String key, String valueA, String valueB) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.mode = mode;
        this.flag = flag;
        this.key = key;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    /**
     * Leaves targetId, mode, valueA and valueB null and flag false. The request in runInBackground
     * still sends all seven values, so these defaults are what it receives.
     */
    public FitDegreeMeasureTask(AsyncTaskCallback<FitDegreeMeasureResult> callback, String userId, String key) {
        super(callback);
        this.userId = userId;
        this.key = key;
    }


    @Override
    protected FitDegreeMeasureResult runInBackground(String... strings) throws JSONException {

        String json = null;
        // The execute parameters are ignored. The field values are passed in the fixed order
        // userId, targetId, mode, flag, key, valueA, valueB.
        ApiResponse response = ApiRequests.doHehunWithBirthday(userId, targetId, mode, flag, key, valueA, valueB);
        if (response.success && response.code == 200)
            json = response.data;

        if (StringUtils2.isNotEmpty(json)) {
            FitDegreeMeasureResult result = jsonUtil.fromJson(json, FitDegreeMeasureResult.class);
            return result;
        }
        return null;
    }
}
