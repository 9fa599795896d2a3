/*
 * Loads invite poster information for a user and parses it into an InvitePosterBean. When the bean
 * carries data, its JSON form is cached in AppCacheDao under a per-user key before the bean is
 * returned.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.InvitePosterBean;

import org.json.JSONException;

/**
 * 获取邀请有礼海报信息接口
 */

public class InvitePosterTask extends BaseAsyncTask<Void, Integer, InvitePosterBean> {
    private String userId;

    public InvitePosterTask(AsyncTaskCallback<InvitePosterBean> asyncTaskCallback , String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected InvitePosterBean doInBackground(Void... params) throws JSONException  {
        HttpClient.ApiResponse response = ApiRequests.getInvitePoster(userId);
        // A failed or non-200 call skips both parsing and caching and returns null.
        String json = response.success && response.code == 200 ? response.body : "";
        if (StringUtils2.isNotEmpty(json) ) {
            InvitePosterBean bean = JsonUtils.parse(json, InvitePosterBean.class);

            // Caching needs both a bean and non-null data. For user id 42, the serialized bean is
            // saved under KEY_INVITE_POSTER_DATA_42, so each user's poster is stored separately.
            if (bean != null && bean.getData() != null) {
                AppCacheDao.getInstance().saveJson("KEY_INVITE_POSTER_DATA_" + userId, JsonUtils.toJsonString(bean));
            }
            return bean;
        } else {
            return null;
        }
    }
}
