/*
 * Calls dissolveWatch in the background with the first two execute arguments and parses a
 * successful reply into CommonTagBean, otherwise returning null.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

public class CommonTagAsyncTask extends TagBeanAsyncTask<String, Void, CommonTagBean> {

    public CommonTagAsyncTask(AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
    }

    @Override
    protected CommonTagBean doInBackground(String... strings) {
        // Callers must pass at least two strings; fewer throws ArrayIndexOutOfBoundsException on
        // the worker thread.
        ApiResponse response = ApiRequests.dissolveWatch(strings[0], strings[1]);
        String result = "";
        if (response.success) {
            switch (response.code) {
                case 200://请求成功
                    result = response.data;
                    break;
            }
        }

        // Because result starts as "" rather than null, this single emptiness check covers both a
        // failed request and an empty body.
        if (StringUtils2.isNotEmpty(result)) {
            CommonTagBean commonTagBean = jsonParser.parse(result, CommonTagBean.class);
            return commonTagBean;
        } else {
            return null;
        }
    }
}
