/*
 * Fetches a user's light list of the given type and parses it with a new GsonParser into a
 * HeartListDataBean. Unlike HeartListLikeSumTask it has no paging and writes nothing to shared
 * user state.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 点亮列表
 *
 */
public class HeartListTask extends BaseAsyncTask<String, Integer, HeartListDataBean> {
    private String userId;
    /**
     * The "" default is replaced by the constructor argument, so the caller chooses the list type.
     */
    private String type = "";

    public HeartListTask(AsyncTaskCallback<HeartListDataBean> callback, String userId, String type) {
        super(callback);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected HeartListDataBean doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getLightList(userId, type);
        // Failed calls and non-200 codes become null and end the task with a null result.
        String result = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(result))
            return null;
        HeartListDataBean body = new GsonParser().parse(result,
                HeartListDataBean.class);
        return body;
    }
}
