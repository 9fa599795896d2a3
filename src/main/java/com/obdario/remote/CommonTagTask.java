/*
 * Sends receiveFamilyTask with a tag type and value in the background and parses the body into a
 * CommonTagBean. The result is null when the call fails, the code is not 200 or the body is empty.
 */
package com.obdario.remote;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String tagType;
    /**
     * Passed as the second argument of receiveFamilyTask.
     */
    private String tagValue;

    public CommonTagTask(String tagType, String tagValue, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.tagType = tagType;
        this.tagValue = tagValue;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.receiveFamilyTask(tagType, tagValue);
        String result = null;
        // Success flag and code 200 are both required before the body is used.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // jsonUtils is inherited from TagBeanAsyncTask.
        return jsonUtils.fromJson(result, CommonTagBean.class);

    }

}
