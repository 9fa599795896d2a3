/*
 * Asks the server whether permissions are open for the user and parses the reply into a
 * NoticeDialogBean; a failed request, a non-200 code or an empty body returns null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class NoticeDialogTask extends TagBeanAsyncTask<Void, Integer, NoticeDialogBean> {

    private String userId;

    public NoticeDialogTask(AsyncTaskCallback<NoticeDialogBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected NoticeDialogBean doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.checkPermissionsOpen(userId);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // The double negative rejects null as well as empty text before parsing.
        if (!StringUtils2.isNotEmpty(result)) {
            return null;
        }
        return JsonParser.parse(result, NoticeDialogBean.class);
    }

}
