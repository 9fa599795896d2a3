/*
 * Fetches the list of recharge packages, which takes no input parameters, and parses it through
 * ParseServerInfo.parseCallChargeList. Any failed request, non-200 status or null body leaves the
 * initial empty list, so callers get no packages rather than null. onPostExecute sends the list
 * under key "result" with the taskId given to the constructor, to any non-null callback.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*** 获取充值套餐 */
public class GetCallChargeListAsynctask extends AsyncTask<Void, Void, List<CallChargeSet>> {

    private IAscTaskCallBack iAscTaskCallBack;

    /**
     * The initializer 1 is always overwritten by the constructor argument, so the caller's id
     * decides which branch of doAfterAscTask runs.
     */
    private int              taskId = 1;

    public GetCallChargeListAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {

        this.iAscTaskCallBack = iAscTaskCallBack;

        this.taskId = taskId;
    }

    @Override
    protected List<CallChargeSet> doInBackground(Void... params) {

        // This empty list is the failure value returned when the request does not succeed.
        List<CallChargeSet> list = new ArrayList<CallChargeSet>();

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.RequestCallChargeSet();

        if (requestCallBackInfo.RequestStatus) {

            if (requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {

                ParseServerInfo parseServerInfo = new ParseServerInfo();

                list = parseServerInfo.parseCallChargeList(requestCallBackInfo.ServerCallBackInfo);

            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<CallChargeSet> result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);

        if (iAscTaskCallBack != null) {

            iAscTaskCallBack.doAfterAscTask(taskId, map);
        }
    }
}
