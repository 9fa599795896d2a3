/*
 * Fetches one page of a user's like list, paged by lastId and pageSize, and parses it into a
 * HeartListDataBean. As a side effect it copies the reply's me_like_sum into the current user's
 * info held by ApplicationBase, and it does this on the background thread.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取点亮列表
 *
 */
public class HeartListLikeSumTask extends BaseAsyncTask<String, Integer, HeartListDataBean> {
    /**
     * All three are passed to getLikeList as strings, unchanged; the "" defaults are always
     * overwritten by the constructor.
     */
    private String userId = "", lastId = "", pageSize = "";

    public HeartListLikeSumTask(AsyncTaskCallback<HeartListDataBean> callback, String userId, String lastId, String pageSize) {
        super(callback);
        this.userId = userId;
        this.lastId = lastId;
        this.pageSize = pageSize;
    }

    @Override
    protected HeartListDataBean doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getLikeList(userId, lastId, pageSize);
        String result = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(result))
            return null;
        HeartListDataBean body = new GsonParser().parse(result,
                HeartListDataBean.class);
        // The stored like sum is updated only when the bean parsed and its sum is non-empty, so a
        // reply without that field leaves the earlier value in place.
        if(null != body){
            if (StringUtils2.isNotEmpty(body.getMe_like_sum())) {
                ApplicationBase.getCurrentUserInfo().setMe_like_sum(body.getMe_like_sum());
            }
        }
        return body;
    }
}
