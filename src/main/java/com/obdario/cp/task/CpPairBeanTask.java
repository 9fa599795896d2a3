/*
 * Calls ApiRequests.deleteCpDiary with the userId and targetId stored at construction and parses a
 * successful 200 reply into a plain BaseBean. Any other response, or a body with no text, gives
 * null.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CpPairBeanTask extends CpBaseTask<String, String, BaseBean> {

    private String userId;
    private String targetId;

    public CpPairBeanTask(AsyncTaskCallback<BaseBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        // Both ids go to deleteCpDiary in the order userId, targetId; the varargs passed to the
        // task are ignored.
        HttpClient.ApiResponse response = ApiRequests.deleteCpDiary(userId, targetId);
        String responseText = "";
        if (response.success && response.code == 200) {
            responseText = response.content;
        }
        if (!StringUtils2.isEmpty(responseText)) {
            return JsonParser.fromJson(responseText, BaseBean.class);
        }
        return null;
    }
}
