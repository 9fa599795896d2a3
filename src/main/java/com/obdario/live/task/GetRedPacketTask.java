/*
 * Claims a red packet in the background and turns the server's JSON into a GetRedPacketBean for
 * the callback held by the CallbackAsyncTask superclass. strings[0] is the only input, and it is
 * sent to ApiRequests.getRedPacket.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * 领取红包
 */
public class GetRedPacketTask extends CallbackAsyncTask<String, Integer, GetRedPacketBean> {

    public GetRedPacketTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected GetRedPacketBean doInBackground(String... strings) {
        HttpClient.ApiResponse response = ApiRequests.getRedPacket(strings[0]);
        String data = null;
        if (response.success && response.statusCode == 200) {
            data = response.body;
        }
        // An unsuccessful or non-200 response leaves data null, so failures and blank bodies both
        // yield a null result instead of a bean.
        if (StringUtil2.isBlank(data)) {
            return null;
        }
        return gson.fromJson(data, GetRedPacketBean.class);
    }
}
