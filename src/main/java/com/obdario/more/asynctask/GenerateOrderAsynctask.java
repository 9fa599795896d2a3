/*
 * Requests an order from the server with params[0] and params[1], passing empty strings for the
 * last two arguments, and returns the raw reply. On a failed request, a non-200 status or a null
 * body the result is an empty string rather than null. onPostExecute puts it under key "result"
 * and calls back with the constructor's taskId, for any non-null callback.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

/*** 请求生成订单号 */
public class GenerateOrderAsynctask extends AsyncTask<String, Void, String> {

    private IAscTaskCallBack iAscTaskCallBack;

    /**
     * The initializer 10 is always overwritten by the constructor argument.
     */
    private int             taskId = 10;

    public GenerateOrderAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {

        this.iAscTaskCallBack = iAscTaskCallBack;

        this.taskId = taskId;
    }

    @Override
    protected String doInBackground(String... params) {

        String result = "";

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.PayYiDongLianTongMoney(params[0], params[1], "", "");

        if (requestCallBackInfo.RequestStatus) {

            // Checking for a null body keeps the empty-string failure value instead of returning
            // null.
            if (requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {

                result = requestCallBackInfo.ServerCallBackInfo;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);

        if (iAscTaskCallBack != null) {

            iAscTaskCallBack.doAfterAscTask(taskId, map);
        }
    }
}
