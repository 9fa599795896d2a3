package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * CP日记点赞: the diary item id and the cp id go to ApiRequests.likeCpDiary; the reply is read
 * as a plain BaseBean.
 */
public class CpDailyOperateTask extends CpBaseTask<String, String, BaseBean> {
    private String id;
    private String cpId;

    public CpDailyOperateTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String id, String cpId) {
        super(asyncTaskCallback);
        this.id = id;
        this.cpId = cpId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        ApiResponse response = ApiRequests.likeCpDiary(this.id, this.cpId);
        String str = (response.success && response.code == 200) ? response.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
