/*
 * Requests value details by passing the request string and an integer valueType to
 * getCpValueDetail, then parses the reply into CpValueDetailResult for the callback. Execute
 * arguments are ignored.
 */
package com.obdario.cp.task;

import com.obdario.cp.bean.result.CpValueDetailResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.misalia.StringUtils2;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class CpValueDetailTask extends CpBaseTask<Void, Integer, CpValueDetailResult> {

    private int valueType;

    private String requestParam;

    /**
     * The argument order here, string before int, is the reverse of the fields' order in the
     * request call. Both values are stored unchanged.
     */
    public CpValueDetailTask(AsyncTaskCallback<CpValueDetailResult> callback,String requestParam,int valueType) {
        super(callback);
        this.requestParam = requestParam;
        this.valueType = valueType;
    }

    @Override
    protected CpValueDetailResult doInBackground(Void... voids) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpValueDetail(requestParam, valueType);

        String content = "";
        // Only a successful HTTP 200 response fills content. A failed call or an empty body
        // returns null.
        if (response.success && response.code == HttpURLConnection.HTTP_OK)
            content = response.content;
        if (!StringUtils2.isNullOrEmpty(content)) {
            CpValueDetailResult result = jsonParser.parse(content, CpValueDetailResult.class);
            return result;
        }
        return null;
    }
}
