/*
 * Loads the official service chat configuration through ApiRequests.officialServiceConfig and
 * parses it into a ServiceChatSettingResult. It takes no request parameters and returns null when
 * the request fails or the body is empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.data.bean.ServiceChatSettingResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class ServiceChatSettingTask extends TagBeanAsyncTask<Void, Integer, ServiceChatSettingResult> {

    public ServiceChatSettingTask(
            AsyncTaskCallback<com.obdario.chat.data.bean.ServiceChatSettingResult> callback) {
        super(callback);
    }

    @Override
    protected ServiceChatSettingResult executeInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.officialServiceConfig();
        String text = null;
        if (response.success && response.statusCode== 200){
            text = response.body;
        }

        if (StringUtils2.isNotEmpty(text)) {
            // A new GsonParser is built for each call instead of using an inherited parser.
            GsonParser parser  =   new GsonParser();
            // The parsed result is returned without any errno check, so server error codes reach
            // the caller inside the bean.
            com.obdario.chat.data.bean.ServiceChatSettingResult result = parser.parse(text,ServiceChatSettingResult.class);
            return result;
        }

        return null;
    }
}
