/*
 * Calls dissolveWatch with a user id and tag type fixed at construction, so the task is executed
 * without arguments. It returns the parsed CommonTagBean, or null.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagPairAsyncTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String tagType;

    public CommonTagPairAsyncTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String tagType) {
        super(callback);
        this.userId = userId;
        this.tagType = tagType;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse response = ApiRequests.dissolveWatch(userId, tagType);
        String result = "";
        if (response.success) {
            switch (response.code) {
                case 200://请求成功
                    result = response.data;
                    break;
            }
        }
        // Null is returned both when the call did not end with code 200 and when the body is
        // empty.
        if (StringUtils2.isNotEmpty(result)) {
            CommonTagBean commonTagBean = jsonParser.parse(result, CommonTagBean.class);
            return commonTagBean;
        } else {
            return null;
        }
    }
}
