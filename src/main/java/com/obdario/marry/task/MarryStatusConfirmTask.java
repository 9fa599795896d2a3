/*
 * Sends ApiRequests.acceptMarriage with a tag key and parses a successful 200 body into a
 * CommonTagBean, or returns null when no body is kept. onPostExecute runs the base handling first,
 * then clears two flags: MarryStatusConfirmDialog.requesting and this class's static running.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.view.dialog.MarryStatusConfirmDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarryStatusConfirmTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String tagKey;

    public static boolean running;

    public MarryStatusConfirmTask(AsyncTaskCallback<CommonTagBean> callback, String tagKey) {
        super(callback);
        this.tagKey = tagKey;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.acceptMarriage(tagKey);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null :
                JsonParser.fromJson(result, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        // This is cleared on every completion, whether the result is a bean or null. The dialog
        // flag therefore does not stay set after a failed request.
        MarryStatusConfirmDialog.requesting = false;
        running = false;
    }
}
