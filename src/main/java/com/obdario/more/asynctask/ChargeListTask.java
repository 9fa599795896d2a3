package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the call charge choices (params[0] is the call type, such as "voice"). The parser also
 * caches the reply under "CallChargeList". The list goes to the listener under "result" with the
 * task id given to the constructor; a failed request gives an empty list.
 */
public class ChargeListTask extends AsyncTask<String, Void, List<CallChargeSet>> {
    private TaskResultListener listener;
    private int taskId;

    public ChargeListTask(TaskResultListener listener, int taskId) {
        this.listener = listener;
        this.taskId = taskId;
    }

    @Override
    protected List<CallChargeSet> doInBackground(String... params) {
        List<CallChargeSet> list = new ArrayList<>();
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.RequestCallChargeSet();
        if (info.RequestStatus && info.ServerStatusCode == 200 && info.ServerCallBackInfo != null) {
            list = new ParseServerInfo().parseCallChargeList(info.ServerCallBackInfo);
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<CallChargeSet> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (listener != null) {
            listener.onTaskResult(taskId, map);
        }
    }
}
