/*
 * Loads live PK settings for the pkParam given at construction and delivers them as a
 * PkSettingConfigResult through the TagBeanAsyncTask superclass's callback. The Void execute
 * arguments are not used.
 */
package com.obdario.live.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PkSettingConfigTask extends TagBeanAsyncTask<Void, Integer, PkSettingConfigResult> {
    private String pkParam;

    public PkSettingConfigTask(AsyncTaskCallback<PkSettingConfigResult> callback, String pkParam) {
        super(callback);
        this.pkParam = pkParam;
    }

    @Override
    protected PkSettingConfigResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLiveConfig(this.pkParam);
        String json = null;
        if (response.success && response.statusCode == 200) {
            json = response.body;
        }
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        PkSettingConfigResult resultBean = jsonParser.fromJson(json, PkSettingConfigResult.class);
        // The raw reply text is attached to the parsed bean, so holders of the result get both the
        // mapped fields and the original JSON. A null parse result is returned unchanged.
        if (resultBean != null) {
            resultBean.setJson(json);
        }
        return resultBean;
    }
}
