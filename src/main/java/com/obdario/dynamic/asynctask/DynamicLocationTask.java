/*
 * Requests the location list near a latitude and longitude through getLocationList. It parses the
 * reply into DynamicLocationResult with the inherited jsonParser, and the callback goes to
 * BaseCallbackAsyncTask. The coordinates are kept as strings and never converted or validated
 * here.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseCallbackAsyncTask;
import com.obdario.dynamic.bean.DynamicLocationResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DynamicLocationTask extends BaseCallbackAsyncTask<String, Integer, DynamicLocationResult> {

    private String latitude;
    private String longitude;

    public DynamicLocationTask(String latitude, String longitude, AsyncTaskCallback<DynamicLocationResult> callback) {
        super(callback);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected DynamicLocationResult doInBackground(String... params) throws JSONException {
        // Uses the constructor's coordinates; anything passed to execute is ignored.
        ApiResponse apiResponse = ApiRequests.getLocationList(latitude, longitude);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        // A failed or non-200 response has already returned null above; this catches a successful
        // response with an empty body.
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            return jsonParser.parse(result, DynamicLocationResult.class);
        }
    }
}
