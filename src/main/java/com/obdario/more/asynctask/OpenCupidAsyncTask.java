/*
 * Sends the openCupid request for the user id captured at construction and parses a code 200 reply
 * into OpenCupidBean. That bean adds no fields to BaseBean, so the callback learns only what
 * BaseBean carries, such as its errno.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class OpenCupidAsyncTask extends BaseAsyncTask<String, Integer, OpenCupidAsyncTask.OpenCupidBean> {

    private String userId;

    public OpenCupidAsyncTask(AsyncTaskCallback<OpenCupidBean> mCallback, String userId) {
        super(mCallback);
        this.userId = userId;
    }

    @Override
    protected OpenCupidBean doInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.openCupid(userId);
        String data = null;
        // On failure data stays null and the task returns null. That lets the callback tell a
        // failed call (null) apart from a server reply (a bean).
        if(response.success && response.code == 200) {
            data = response.data;

        }
        if(!StringParseUtil.isEmpty(data)) {
            return new GsonParser().parse(data, OpenCupidBean.class);
        }
        return null;
    }

    public static class OpenCupidBean extends BaseBean{

    }
}
