/*
 * Requests a list of real-time news items for a user, room and location in the background and
 * parses it into a RealTimeBean for the callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.RealTimeBean;

import org.json.JSONException;

/**
 * 获取实时动态信息
 */

public class RealTimeTask extends CallbackAsyncTask<String, Integer, RealTimeBean> {
    private String userId;
    private String roomId;
    /**
     * lat and lng are kept as strings and forwarded to getNewsList without parsing or validation,
     * as are roomId and extra.
     */
    private String lat;
    private String lng;
    private String extra;

    public RealTimeTask(AsyncTaskCallback<RealTimeBean> asyncTaskCallback , String userId , String roomId, String lat, String lng, String extra) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.roomId = roomId;
        this.lat = lat;
        this.lng = lng;
        this.extra = extra;
    }

    @Override
    protected RealTimeBean doInBackground(String... strings) throws JSONException  {
        // The String varargs passed to execute are ignored. The five constructor values go to
        // getNewsList in the order userId, roomId, lat, lng, extra.
        HttpClient.ApiResponse response = ApiRequests.getNewsList(userId, roomId, lat, lng, extra);
        String json = response.success && response.code == 200 ? response.body : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        } else {
            return JsonUtils.parse(json, RealTimeBean.class);
        }
    }
}
