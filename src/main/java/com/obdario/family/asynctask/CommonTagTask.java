/*
 * Fetches common tags for the tag name given at construction on a background thread and parses the
 * response body into a CommonTagBean, which is returned to the TagBeanAsyncTask base; null is
 * returned when the call fails or yields no text.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class CommonTagTask extends TagBeanAsyncTask<String, Integer, CommonTagBean> {

    private String tagName;

    public CommonTagTask(AsyncTaskCallback<CommonTagBean> callback, String tagName) {
        super(callback);
        this.tagName = tagName;
    }

    @Override
    protected CommonTagBean doInBackground(String... strings) {
        // The varargs passed to execute are not read; only the stored tagName is sent.
        HttpClient.ApiResponse apiResponse = ApiRequests.getCommonTags(tagName);
        String result = null;
        // A null response, an unsuccessful one, or any code other than 200 leaves result null, so
        // the method returns null below.
        if (apiResponse != null && apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Blank data counts as failure too, so parsing is attempted only on non-blank text.
        if (StringUtil2.isBlank(result)) {
            return null;
        } else {
            return BeanParser.parse(result, CommonTagBean.class);
        }
    }
}
