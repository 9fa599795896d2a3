/*
 * Sends four string values, all fixed at construction, through ApiRequests.setFlashChatSetting. It
 * parses a successful reply into a CommonTagBean for the callback held by TagBeanAsyncTask. It
 * takes no execute arguments.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagQueryTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * typeId, userId, tagIds and source are passed to the request in this order and are not
     * changed after the constructor.
     */
    private String typeId;
    private String userId;
    private String tagIds;
    private String source;


    public CommonTagQueryTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String typeId, String userId, String tagIds, String source) {
        super(asyncTaskCallback);
        this.typeId = typeId;
        this.userId = userId;
        this.tagIds = tagIds;
        this.source = source;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.setFlashChatSetting(typeId, userId, tagIds, source);
        String result = null;
        // A failed call or non-200 code leaves result null, and the empty check turns that into a
        // null task result. Empty data is treated the same way.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // The parser may throw JSONException, which doInBackground declares instead of catching.
        CommonTagBean commonTagBean = jsonParser.parse(result, CommonTagBean.class);
        return commonTagBean;
    }
}
