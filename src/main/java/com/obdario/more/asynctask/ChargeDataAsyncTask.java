/*
 * Fetches call charge data on a background thread. A code 200 reply with a non-empty body is
 * parsed into ChargeDataBean; anything else yields null for the callback.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.more.entity.ChargeDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChargeDataAsyncTask extends TagBeanAsyncTask<Void, Integer, ChargeDataBean> {

    public ChargeDataAsyncTask(AsyncTaskCallback<ChargeDataBean> mCallback) {
        super(mCallback);
    }

    @Override
    protected ChargeDataBean doInBackground(Void[] voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.getCallChargeWeb();
        // json stays null on failure, so the single isEmpty check below covers both a failed call
        // and an empty body.
        String json = null;
        if (apiResponse.success && apiResponse.code == 200) {
            json = apiResponse.data;
        }
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        return jsonParser.parse(json, ChargeDataBean.class);
    }
}
