/*
 * Calls ApiRequests.setVerifyType with a user id and a target id in the background and parses the
 * reply into a BaseBean for the callback. It returns null without sending any request when either
 * id is empty. It also returns null when the reply is not a successful 200 or carries no data.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseBeanTask2 extends BaseAsyncTask<Void, Void, BaseBean> {

    private String userId;
    private String targetId;

    public BaseBeanTask2(AsyncTaskCallback<BaseBean> callback,String userId,String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }


    @Override
    protected BaseBean runInBackground(Void... params) throws JSONException {

        // Starts empty so that any reply other than a successful 200 leaves it empty and reaches
        // the null return below.
        String json = "";

        if (StringUtils2.isEmpty(userId) || StringUtils2.isEmpty(targetId)) {
            return null;
        }

        ApiResponse response = ApiRequests.setVerifyType(userId, targetId);
        if (response.success && response.code == 200)
            json = response.data;

        if (StringUtils2.isEmpty(json)) {
            return null;
        }

        GsonParser parser = new GsonParser();
        BaseBean result = parser.parse(json, BaseBean.class);
        return result;
    }
}
