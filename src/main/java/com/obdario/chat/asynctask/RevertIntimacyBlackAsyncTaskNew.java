/*
 * Sends an unblock request for one user through ApiRequests.revertIntimacyBlack and returns a bean
 * that carries that user's id. It follows the same steps as AddIntimacyBlackAsyncTaskNew. The user
 * id is the first execute argument, and the callback goes to the CallbackAsyncTask base.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.Serializable;

/**
 * 取消拉黑
 */
public class RevertIntimacyBlackAsyncTaskNew extends CallbackAsyncTask<String, Integer, RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean> {
    public RevertIntimacyBlackAsyncTaskNew(AscTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RevertIntimacyBlackBean doInBackground(String... params) {
        // Only params[0] is read; an empty argument list throws ArrayIndexOutOfBoundsException.
        String userid = params[0];
        HttpClient.ApiResponse apiResponse = ApiRequests.revertIntimacyBlack(userid);
        String jsonData = null;
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }
        // A failed call, a non-200 code or a blank body returns null before parsing.
        if (StringUtil2.isBlank(jsonData)) {
            return null;
        }
        RevertIntimacyBlackBean bean = gson.fromJson(jsonData, RevertIntimacyBlackBean.class);
        if (bean == null) {
            return null;
        }
        // Set from the argument, so every non-null result names the user the request was sent for.
        bean.setUserid(userid);
        return bean;
    }

    /**
     * Reply bean: Gson fills the BaseBean fields, and userid is overwritten locally after parsing.
     */
    public static class RevertIntimacyBlackBean extends BaseBean implements Serializable {
        private String userid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
