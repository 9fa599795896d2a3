/*
 * Asks the server about one red packet, given its id and a passcode, and parses the reply into a
 * bean that exposes a status string. Both values are fixed by one of two constructors before
 * execute, and the execute arguments are never read. A failed call, a non-200 code or empty data
 * yields null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class CheckRedPacketAsynacTask extends BaseAsyncTask<String, Integer, CheckRedPacketAsynacTask.CheckRedPacketBean> {
    /**
     * Starts as an empty string, so the two-argument constructor still passes a non-null passcode.
     * Only the three-argument constructor overrides it.
     */
    private String passcode = "";
    private String redPacketId;

    public CheckRedPacketAsynacTask(String redPacketId,
                                    AsyncTaskCallback<CheckRedPacketBean> taskCallback) {
        super(taskCallback);
        this.redPacketId = redPacketId;
    }

    @Override
    protected CheckRedPacketBean doInBackground(String... params) {
        // Both values come from fields, which is why the order in which the two constructors take
        // their arguments does not matter here.
        HttpClient.ApiResponse apiResponse = ApiRequests.checkRedPacket(redPacketId, passcode);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parses with the inherited gson field rather than jsonParser, so no JSONException is
        // declared for this method.
        CheckRedPacketBean checkRedPacketBean = gson.fromJson(result, CheckRedPacketBean.class);
        return checkRedPacketBean;
    }

    public CheckRedPacketAsynacTask(AsyncTaskCallback<CheckRedPacketBean> taskCallback, String redPacketId, String passcode) {
        super(taskCallback);
        this.redPacketId = redPacketId;
        this.passcode = passcode;
    }

    /**
     * Reply bean: the BaseBean fields plus the status string returned for the packet.
     */
    public static class CheckRedPacketBean extends BaseBean {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
