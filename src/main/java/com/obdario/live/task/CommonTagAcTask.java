package com.obdario.live.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * Refuses the other anchor's offer to restart a PK.
 * A failed request, a non-200 code or empty data give the callback null.
 */
public class CommonTagAcTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;
    private String roomId;
    private String comefrom;

    public CommonTagAcTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String roomId, String comefrom) {
        super(callback);
        this.userId = userId;
        this.roomId = roomId;
        this.comefrom = comefrom;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.refuseRestartPk(userId, roomId, comefrom);
        String data = apiResponse.success && apiResponse.code == 200 ? apiResponse.data : null;
        if (StringUtils2.isEmpty2(data)) {
            return null;
        }
        return BeanParser.parseObject(data, CommonTagBean.class);
    }
}
