/*
 * Fetches the visitor count off the UI thread and passes it to a callback held only weakly. The
 * background step returns the raw server reply when the task id is 1001, the parsed count for
 * other ids, or "0" if the request fails or the status is not 200. The post-execute step puts that
 * string under "visitorNum" and calls back with the same task id.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.user.biz.UserBiz;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取访客数量
 */
public class GetVisitorNumAsynctask extends AsyncTask<String, Void, String> {
    /**
     * 回调对象的弱引用
     */
    private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;
    UserBiz     biz    = new UserBiz();
    /**
     * Echoed back as the first argument of doAfterAscTask; the value 1001 also selects the raw
     * reply instead of the parsed count.
     */
    private int taskId=0;

    public GetVisitorNumAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
        // A weak reference lets the callback be collected while the request runs; onPostExecute
        // then skips the call.
        mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
        this.taskId=taskId;
    }

    @Override
    protected String doInBackground(String... params) {
        // Default returned when the request fails or the status is not 200.
        String result = "0";
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestVisitorNum();
        if (requestCallBackInfo.RequestStatus) {
            if (requestCallBackInfo.ServerStatusCode == 200) {
            	 ParseServerInfo pinfoJson = new ParseServerInfo();
            	// 任务 1001 需要服务端原始返回
            	if(taskId==1001){
            		result = requestCallBackInfo.ServerCallBackInfo;
            	}else {
            		result = pinfoJson.parseVisitorNum(requestCallBackInfo.ServerCallBackInfo);
				}
               
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("visitorNum", result);
        if (null != mIAscTaskCallBackWeakReference) {
            IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
            // Null here means the callback was already collected, so nothing is delivered.
            if(null!=iAscTaskCallBack){
                iAscTaskCallBack.doAfterAscTask(taskId, data);
            }
        }
    }
};
