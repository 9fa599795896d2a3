/*
 * Sends five values fixed at construction, including an extra info string, through
 * ApiRequests.acceptAgainGame and parses the reply into a CommonTagBean. The callback is the last
 * constructor argument and is handed to TagBeanAsyncTask. Execute arguments are ignored.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagSubmitTask extends TagBeanAsyncTask<String, Void, CommonTagBean> {
    private String typeId;
    private String userId;
    private String tagIds;
    private String source;
    /**
     * Fifth request argument, sent after source. Like the other four fields, it is stored exactly
     * as the constructor receives it.
     */
    private String extraInfo;

    public CommonTagSubmitTask(String typeId, String userId, String tagIds, String source, String extraInfo, AsyncTaskCallback<CommonTagBean> taskCallback) {
        super(taskCallback);
        this.typeId = typeId;
        this.userId = userId;
        this.tagIds = tagIds;
        this.source = source;
        this.extraInfo = extraInfo;
    }

    @Override
    protected CommonTagBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.acceptAgainGame(typeId, userId, tagIds, source, extraInfo);

        String result = null;
        // All three conditions must hold for the reply text to be used. Otherwise result stays
        // null and the task returns null.
        if (apiResponse.success && apiResponse.code == 200 && apiResponse.data != null) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        CommonTagBean commonTagBean = jsonParser.parse(result, CommonTagBean.class);
        // A null parse result is returned as null, the same value the method gives when the
        // request fails, so callers cannot tell the two cases apart.
        if (commonTagBean == null) {
            return null;
        }

        return commonTagBean;
    }
}
