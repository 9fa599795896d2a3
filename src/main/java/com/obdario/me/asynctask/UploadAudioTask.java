/*
 * Calls uploadMedia for a user id and token, reads the errno field from the reply and parses the
 * same body into an UploadAudioResult. When errno is 0 the result is marked successful and any
 * returned signsoundstatus is copied into the current user's info. A body that is not JSON or has
 * no errno readable as an int is caught and gives null. A non-zero errno still returns the parsed
 * result with its success flag left as parsed.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.google.gson.Gson;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAudioTask extends BaseAsyncTask<String, Void, UploadAudioResult> {

    private String userId;
    private String token;

    public UploadAudioTask(String userId, String token, AsyncTaskCallback<UploadAudioResult> callback) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected UploadAudioResult doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.uploadMedia(userId, token);

        if (response.success && response.code == 200) {
            try {
                // getInt throws JSONException when errno is missing or cannot be read as an int,
                // which jumps to the catch before Gson parses anything.
                int errno = new JSONObject(response.body).getInt("errno");
                UploadAudioResult result = new Gson().fromJson(response.body, UploadAudioResult.class);
                // Zero is the only errno value treated as success.
                if (errno == 0) {
                    result.success = true;
                    //如果result.getSignsoundstatus不为空，更新缓存数据
                    if (result != null && StringUtils2.isNotEmpty(result.getSignsoundstatus())) {
                        ApplicationBase.getCurrentUserInfo().setSignsoundstatus(StringUtil2.nullToEmpty(result.getSignsoundstatus()));
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
