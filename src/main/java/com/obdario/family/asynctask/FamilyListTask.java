/*
 * Loads the family list with fixed query values on a background thread and parses it into a
 * FamilyListBean. It yields null when the request fails or the body is blank.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FamilyListTask extends TagBeanAsyncTask<Void, Integer, FamilyListBean> {

    public FamilyListTask(AsyncTaskCallback<FamilyListBean> callback) {
        super(callback);
    }

    @Override
    protected FamilyListBean doInBackground(Void... voids) throws JSONException {
        // Every argument is a constant, so each run sends the same request whatever the caller
        // passes.
        HttpClient.ApiResponse apiResponse = ApiRequests.getFamilyList("0", "20", "title", "family");
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Blank covers both a failed call, where result is still null, and an empty body.
        if (StringUtil2.isBlank(result)) {
            return null;
        } else {
            return BeanParser.parse(result, FamilyListBean.class);
        }
    }
}
