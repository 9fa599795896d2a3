/*
 * Calls ApiRequests.refuseMarriage for a user in the background and parses a successful reply into
 * a CommonTagBean. After the base class's post-execute step, it clears two static flags: its own
 * running flag and MarryStatusConfirmDialog.requesting.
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

public class CommonTagResetTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    /**
     * One static flag for the whole class, not per instance; this class only writes false to it.
     */
    public static boolean running;

    public CommonTagResetTask(AsyncTaskCallback<CommonTagBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.refuseMarriage(userId);
        String responseData = null;
        // Both a success flag and code 200 are needed; otherwise null is returned and no parsing
        // takes place.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        return JsonParser.fromJson(responseData, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        // Cleared only after super.onPostExecute returns, so the base step still reads true.
        running = false;
        // Clears the dialog's static requesting flag in the same step, so both flags end up false
        // together.
        MarryStatusConfirmDialog.requesting = false;
    }
}
