/*
 * Fetches a tag bean in the background: the stored content is Base64-encoded with flag 2 and sent
 * with the stored type, and the body of a successful 200 response is parsed into a CommonTagBean
 * with the inherited parser.
 */
package com.obdario.common.asynctask;

import com.obdario.me.model.bean.CommonTagBean;
import com.dorrerel.tools.Base64;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class CommonTagTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String content;
    private String type;

    public CommonTagTask2(AsyncTaskCallback<CommonTagBean> callback, String content, String type) {
        super(callback);
        this.content = content;
        this.type = type;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response=ApiRequests.getCommonTag(Base64.encodeToString(content, 2), type);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            CommonTagBean outData = jsonParser.parse(result, CommonTagBean.class);
            // The stored key is removed only when parsing yields a bean. An empty body or a failed
            // request returns null and leaves the key in place.
            if (outData != null) {
                PreferenceManager2.getInstance().removeKey("e_t_e");
            }
            return outData;
        } else {
            return null;
        }
    }
}
