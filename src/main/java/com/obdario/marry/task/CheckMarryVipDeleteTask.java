/*
 * Asks the server whether a marriage VIP entry may be deleted, using the shared marriage check
 * endpoint with a fixed comefrom value. The reply is parsed as a CommonTagBean, and a static flag
 * is cleared when the task finishes.
 */
package com.obdario.marry.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CheckMarryVipDeleteTask extends BaseAsyncTask<Void, Integer, CommonTagBean> {

    /**
     * Static, so every instance shares one value; onPostExecute resets it to false.
     */
    public static boolean vipDeleteChecking = false;
    private String id;
    private String userId;
    private String inviteId;

    public CheckMarryVipDeleteTask(AsyncTaskCallback<CommonTagBean> callback, String id, String userId, String inviteId) {
        super(callback);
        this.id = id;
        this.userId = userId;
        this.inviteId = inviteId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        // Builds the query by plain concatenation. For example, id 7, userId 3 and inviteId 9 give
        // "id=7&userid=3&invite_id=9&comefrom=delete_marry_vip_check". The values are not encoded,
        // and a null becomes the text "null".
        HttpClient.ApiResponse response = ApiRequests.getMarryCommonCheck("id="+id+"&userid="+userId+"&invite_id="+inviteId+"&comefrom=delete_marry_vip_check");
        String resultStr = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        return JsonParser.fromJson(resultStr, CommonTagBean.class);
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        // Cleared after the base post-execute step, so anything that step runs still sees the flag
        // true.
        vipDeleteChecking = false;
    }

}
