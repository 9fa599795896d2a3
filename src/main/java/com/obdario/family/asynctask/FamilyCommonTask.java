/*
 * Makes one family request for the family and user ids given at construction on a background
 * thread and parses the body into a BaseBean for BaseAsyncTask. Null is returned when there is no
 * data.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FamilyCommonTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String familyId;
    private String userId;

    public FamilyCommonTask(AsyncTaskCallback<BaseBean> callback, String familyId, String userId) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        // No execute arguments are used; both ids come from the fields.
        HttpClient.ApiResponse apiResponse = ApiRequests.familyCommonRequest(familyId, userId);
        // Starting from "" lets the isNotEmpty check below handle a failed call the same way as an
        // empty body.
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return BeanParser.parse(result, BaseBean.class);
        } else {
            return null;
        }
    }
}
