/*
 * Posts a map of form values through postCpCommemorationDay and parses the reply into a plain
 * BaseBean. The map is stored by reference, so changes the caller makes to it before
 * doInBackground runs are sent as well.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 上传纪念日
 */
public class CpMapParamsTask extends CpBaseTask<String, String, BaseBean> {

    private HashMap<String, String> params;

    public CpMapParamsTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, HashMap<String, String> params) {
        super(asyncTaskCallback);
        this.params = params;
    }

    @Override
    protected BaseBean doInBackground(String... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.postCpCommemorationDay(params);
        String responseBody = "";
        // Only a successful response with status 200 is parsed. Any other response gives null.
        if (response.success && response.code == 200) responseBody = response.body;
        BaseBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, BaseBean.class);
        }
        return result;
    }
}
