/*
 * Saves a call charge choice by sending the chargeType and chargeKey captured at construction. The
 * reply is parsed into the same ChargeDataBean that ChargeDataAsyncTask produces, or null when the
 * call fails or the body is empty.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.more.entity.ChargeDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChargeParamAsyncTask extends TagBeanAsyncTask<Void, Integer, ChargeDataBean> {

    /**
     * Both values are fixed for each task instance and forwarded unchanged to saveCallCharge.
     * Arguments passed to execute are ignored.
     */
    private String chargeType;
    private String chargeKey;

    public ChargeParamAsyncTask(AsyncTaskCallback<ChargeDataBean> mCallback, String chargeType, String chargeKey) {
        super(mCallback);
        this.chargeType = chargeType;
        this.chargeKey = chargeKey;
    }

    @Override
    protected ChargeDataBean doInBackground(Void[] voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.saveCallCharge(chargeType,chargeKey);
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
