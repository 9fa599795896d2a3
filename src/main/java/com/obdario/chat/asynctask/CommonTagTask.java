/*
 * Sends one tag parameter through ApiRequests.refundFlashChat and parses a successful reply into a
 * CommonTagBean. The constructor passes null as the callback to TagBeanAsyncTask, and execute
 * takes no arguments.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private final String tagParam;

    public CommonTagTask(String tagParam) {
        super(null);
        this.tagParam = tagParam;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        // An empty or null tagParam returns null before any network call is made.
        if (StringUtils2.isEmpty(tagParam)) {
            return null;
        }
        HttpClient.ApiResponse apiResponse = ApiRequests.refundFlashChat(tagParam);
        String result = null;
        // This check also guards against a null response object, so a null from ApiRequests leads
        // to a null result instead of a field access on null.
        if (apiResponse != null && apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        CommonTagBean commonTagBean = jsonParser.parse(result, CommonTagBean.class);
        return commonTagBean;
    }
}
