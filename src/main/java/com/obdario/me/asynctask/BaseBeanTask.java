/*
 * Sends a push statistics report for one user id and returns the server's reply parsed as a
 * generic BaseBean, or null when the call fails or the body is blank.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    /**
     * The "" default is replaced by whatever the constructor receives, including null.
     */
    private String userId = "";

    public BaseBeanTask(AsyncTaskCallback<BaseBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.pushStat(userId);
        String result = (response.success && response.code == 200) ? response.body : null;
        // A failed call arrives here as null and ends the task with a null result.
        if (StringUtil2.isBlank(result)) {
            return null;
        }
        return jsonUtil.parse(result, BaseBean.class);
    }

}
