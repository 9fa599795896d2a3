/*
 * Loads a page of permission users through ApiRequests.getLivePermissionUsers and parses a
 * successful 200 body into a MarryLivePermissionUserListBean, returning null when no body is kept.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.MarryLivePermissionUserListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class LivePermissionUserListTask extends TagBeanAsyncTask<Void, Integer, MarryLivePermissionUserListBean> {

    private String firstArg;
    private String secondArg;
    private String thirdArg;

    /**
     * The parameters map in order to firstArg, secondArg and thirdArg. page stays a String and is
     * passed to the request as given.
     */
    public LivePermissionUserListTask(AsyncTaskCallback<MarryLivePermissionUserListBean> callback, String roomId, String page, String user_marry_status) {
        super(callback);
        this.firstArg = roomId;
        this.secondArg = page;
        this.thirdArg = user_marry_status;
    }

    @Override
    protected MarryLivePermissionUserListBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLivePermissionUsers(firstArg, secondArg, thirdArg);
        String result = null;
        if (response.success && response.code == 200) {
            // A failure or any code but 200 leaves result null.
            result = response.data;
        }
        return StringUtils2.isEmpty(result) ? null : JsonParser.fromJson(result, MarryLivePermissionUserListBean.class);
    }
}
