/*
 * Submits feedback built from params[0] and params[1] and passes the server's raw reply back to
 * the screen that asked for it. doInBackground returns the reply text only when the request
 * succeeded and the server answered 200, and null in every other case. onPostExecute wraps the
 * result under key "result" and calls back with id 1, but only when the callback is a
 * SetFanngkActivity.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.view.activity.SetFanngkActivity;

import java.util.HashMap;
import java.util.Map;

/***
 * 提交意见反馈
 */
public class CommitFeedBackAsynctask extends AsyncTask<String, Void, String> {

    private IAscTaskCallBack iAscTaskCallBack = null;

    public CommitFeedBackAsynctask(IAscTaskCallBack iAscTaskCallBack) {
        this.iAscTaskCallBack = iAscTaskCallBack;
    }

    @Override
    protected String doInBackground(String... params) {

        String result = null;

        // params must hold at least two elements; with fewer, the array access throws
        // ArrayIndexOutOfBoundsException before any request is made.
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.setFeedBack(params[0], params[1]);
        if (requestCallBackInfo.RequestStatus) {
            if (requestCallBackInfo.ServerStatusCode == 200) {
                result = requestCallBackInfo.ServerCallBackInfo;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);

        // Any other callback type is ignored, so reusing this task from another screen produces no
        // notification.
        if (iAscTaskCallBack != null && iAscTaskCallBack instanceof SetFanngkActivity) {
            iAscTaskCallBack.doAfterAscTask(1, map);
        }
    }
}
