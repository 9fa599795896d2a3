/*
 * Requests the dialog shown when quitting a card for a user and parses it into a
 * GetQuitCardDialogBean. On a failed request, a non-200 status or an empty body, the task returns
 * null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.model.bean.GetQuitCardDialogBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class QuitCardDialogTask extends TagBeanAsyncTask<Void, Integer, GetQuitCardDialogBean> {
    private String userId;

    public QuitCardDialogTask(AsyncTaskCallback<GetQuitCardDialogBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected GetQuitCardDialogBean runInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getQuitCardDialog(userId);
        String tempResult = null;
        // The body is read only when both checks pass; otherwise tempResult stays null and the
        // empty check returns null.
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isEmpty(tempResult)) {
            return null;
        } else {
            return JsonParser.fromJson(tempResult, GetQuitCardDialogBean.class);
        }
    }
}
