/*
 * Fetches flash chat popup data through ApiRequests.getFlashChatPopup for one user id given at
 * construction and parses it into a FlashChatPopupBean. Execute takes no arguments. A failed call,
 * a non-200 code or empty data give null, and parse errors surface as the declared JSONException.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.model.bean.FlashChatPopupBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FlashChatPopupTask extends TagBeanAsyncTask<Void, Integer, FlashChatPopupBean> {

    /**
     * Sent unchanged as the only request argument.
     */
    private String userId;

    public FlashChatPopupTask(AsyncTaskCallback<FlashChatPopupBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected FlashChatPopupBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getFlashChatPopup(userId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.parse(result, FlashChatPopupBean.class);
    }
}
