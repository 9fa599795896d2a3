/*
 * Calls getAudioRoomPkConfig(firstArg), parses a 200 reply into PkSettingConfigResult, and stores
 * the raw reply text on the result through setJson. The result therefore carries the exact body as
 * well as the parsed fields. A failed call, another status or an empty body returns null.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PkSettingConfigTask extends TagBeanAsyncTask<Void, Integer, PkSettingConfigResult> {

    private String firstArg;

    public PkSettingConfigTask(AsyncTaskCallback<PkSettingConfigResult> callback, String firstArg) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected PkSettingConfigResult doInBackground(Void... params) throws JSONException {
        PkSettingConfigResult result = null;
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomPkConfig(firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, PkSettingConfigResult.class);
        // The raw text is attached only when parsing returned a bean; a null from fromJson is
        // returned as is.
        if (result != null) {
            result.setJson(resultStr);
        }
        return result;
    }
}
