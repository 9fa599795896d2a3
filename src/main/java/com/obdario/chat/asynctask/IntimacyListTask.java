/*
 * Works like IntimacyListAsyncTask: it fetches one page, caches page 0 raw for the signed-in user,
 * copies a non-empty intimacy count into the current user info and returns the bean or null. It
 * differs in extending CallbackAsyncTask with an AscTaskCallback and in parsing with gson instead
 * of jsonParser.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

/**
 * 亲密度列表
 */
public class IntimacyListTask extends CallbackAsyncTask<String, Integer, IntimacyBean> {

    public IntimacyListTask(AscTaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected IntimacyBean doInBackground(String... params) {
        // params must hold user id, position and other user id in that order; fewer than three
        // arguments throw ArrayIndexOutOfBoundsException.
        String user_id = params[0];
        String position = params[1];
        String obj_uid = params[2];
        HttpClient.ApiResponse apiResponse = ApiRequests.getIntimacyList(user_id, position, obj_uid);
        String jsonData = null;
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }
        // When the reply is missing or blank, nothing is cached or parsed.
        if (StringUtil2.isBlank(jsonData)) {
            return null;
        }
        //缓存数据
        if ("0".equals(position)) {
            // The cache is keyed by AppSession's user id, so it is written for the signed-in user
            // even when user_id names someone else.
            AfterConfigStore.forUser(AppSession.getInstance().getUserId()).putString("key_intimacy_list", jsonData);
        }
        IntimacyBean bean = gson.fromJson(jsonData, IntimacyBean.class);
        // An empty count leaves the current user's stored value unchanged.
        if (bean != null && StringUtils2.isNotEmpty(bean.getIntimacy_num())) {
            ApplicationBase.getCurrentUserInfo().setIntimacy_num(bean.getIntimacy_num());
        }
        return bean;
    }

}
