/*
 * Calls ApiRequests.deleteMyMarryHistory for a user in the background and parses a successful
 * reply into a CommonTagBean for the callback. After the base post-execute step, it clears
 * MarryStatusConfirmDialog.requesting.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.view.dialog.MarryStatusConfirmDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    public CommonTagTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.deleteMyMarryHistory(userId);
        String responseData = null;
        // Example: success true with code 201 fails this check, leaving responseData null, so the
        // method returns null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // Parsing happens only for a non-empty body; a JSONException is not caught here.
        return JsonParser.fromJson(responseData, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        // This is the same static dialog flag that CommonTagResetTask clears, reset here after
        // super.onPostExecute has run.
        MarryStatusConfirmDialog.requesting = false;
    }
}
