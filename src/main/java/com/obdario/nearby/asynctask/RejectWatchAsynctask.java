/*
 * Asks the server to remove another user's watch over the current user, taking that user's id from
 * the first parameter. The background step parses the JSON reply into the errno and content
 * fields. The post-execute step reads those same fields and hands them to the callback under task
 * id 2.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.OperateJson;
import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解除别人对我的守护任务
 */
public class RejectWatchAsynctask extends AsyncTask<String, Void, Void> {

    private IAscTaskCallBack iAscTaskCallBack;
    /**
     * Stays -1 and content stays empty when the request fails, the status is not 200, the body is
     * empty, or the reply has no "errno" key.
     */
    private int      errno=-1;
    private String content="";
    public RejectWatchAsynctask(IAscTaskCallBack iAscTaskCallBack){
          this.iAscTaskCallBack=iAscTaskCallBack;
    }
    @Override
    protected Void doInBackground(String... params) {
        // The caller must pass the user id as the first parameter, or this throws.
        String userId = params[0];
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.rejectWatch(userId);
        if (requestCallBackInfo.RequestStatus) {
            if (requestCallBackInfo.ServerStatusCode == 200) {
            	AppLogs.PrintLog("devlog", "解除别人对我的守护返回:"+requestCallBackInfo.ServerCallBackInfo);
            	try {
            		 if (!StringUtil.stringEmpty(requestCallBackInfo.ServerCallBackInfo)) {
            			   JSONObject docsss  =OperateJson.ReadJsonString(requestCallBackInfo.ServerCallBackInfo, false);
            			   if(docsss!=null && docsss.has("errno")){
            				   errno=docsss.getInt("errno");
            				   // Throws if "content" is missing; the catch below swallows it, so
            				   // errno keeps the parsed value and content stays empty.
            				   content=docsss.getString("content");
            			   }
            		   }
				}catch (Exception e) {
				}
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("errno", errno);
        data.put("content", content);
        if (iAscTaskCallBack != null) {
            // Task id 2 tells a shared callback which task finished.
            iAscTaskCallBack.doAfterAscTask(2, data);
        }
    }
};
