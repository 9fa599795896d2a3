/*
 * Sends a batch accost to a user with a chosen number and returns the reply's DialogButton
 * payload. The VIP flag is computed once in the constructor from AccostManager, so a task reflects
 * the setting at the time it was created, not when it runs. doInBackground posts the three values
 * and parses a non-blank 200 body into BatchAccostSend.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.accost.AccostManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.callback.AscTaskCallback;

import java.io.Serializable;

public class BatchAccostSendAsyncTaskNew extends CallbackAsyncTask<Void, Integer, BatchAccostSendAsyncTaskNew.BatchAccostSend> {

    private String userId;
    private String number;
    private String vipFlag;


    public BatchAccostSendAsyncTaskNew(AscTaskCallback callback, String userId, String number) {
        super(callback);
        this.userId = userId;
        this.number = number;

        // Maps the boolean to the string form the API receives: true becomes "1" and false becomes
        // "0".
        this.vipFlag = AccostManager.getInstance().isTextAccostEnabled()? "1" :"0";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BatchAccostSend doInBackground(Void... params) {
        ApiResponse response = ApiRequests.sendBatchAccost(userId, number, vipFlag);
        String result = null;
        if (response.success) {
            switch (response.code) {
                case 200://请求成功
                    result = response.data;
                    break;
            }
        }
        if (StringUtil2.isBlank(result)){
            return null;
        }
        return gson.fromJson(result, BatchAccostSend.class);
    }


    public static class BatchAccostSend extends BaseBean implements Serializable{
        /**
         * Filled from the data key of the reply.
         */
        public DialogButton data;
    }
}
