/*
 * Sends a key and value pair through ApiRequests.setPayTips in the background and parses a
 * non-empty 200 response into a CommonTagBean. Every other outcome returns null.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;

import org.json.JSONException;

public class GetCommonTagAsyncTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String tagKey;
    private String tagValue;

    public GetCommonTagAsyncTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String tagKey, String tagValue) {
        super(asyncTaskCallback);
        this.tagKey = tagKey;
        this.tagValue = tagValue;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.setPayTips(tagKey, tagValue);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // Parses only a body that is present and non-empty. A failed call, a non-200 status or an
        // empty body all reach the final return null.
        if (StringUtils2.isNotEmpty(result)) {
            CommonTagBean commonTagBean = JsonParser.parse(result,
                    CommonTagBean.class);
            return commonTagBean;
        }
        return null;
    }
}
