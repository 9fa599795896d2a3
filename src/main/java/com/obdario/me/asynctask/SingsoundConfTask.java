/*
 * Fetches the configuration for setting a personal signature sound and parses it with the
 * inherited gson into a SingsoundConfResult; the raw body is logged first.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取设置个性签名配置信息
 *
 */
public class SingsoundConfTask extends BaseAsyncTask<String, Integer, SingsoundConfResult> {
    
    public SingsoundConfTask(AsyncTaskCallback<SingsoundConfResult> callback) {
        super(callback);
    }

    @Override
    protected SingsoundConfResult doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getSignSoundConfig();
        // Failure or a non-200 status gives null, and that null is what gets logged.
        String result = (response.success && response.code == 200) ? response.body : null;
        
        // Logged under the inherited tag before the empty check, so failed calls show up as
        // "result:null".
        Logger.debugTagged(tag, "result:" + result);
        if (StringUtils2.isEmpty(result))
            return null;
        
        return gson.fromJson(result, SingsoundConfResult.class);
    }
}
