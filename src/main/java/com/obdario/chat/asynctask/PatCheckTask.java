/*
 * Checks a pat between a user and a target within a session and returns a PatCheckTeaBean. The
 * body is read from response.data rather than response.content. The outer JSON is parsed first,
 * then its data string is decoded and parsed into a PatCheckBean, which is stored as the bean's
 * real data. A failed request, a non-200 status or empty data gives null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.PatCheckBean;
import com.obdario.chat.entity.PatCheckTeaBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PatCheckTask extends TagBeanAsyncTask<Void, Integer, PatCheckTeaBean> {
    private String userId;
    private String targetId;
    private String sessionId;

    public PatCheckTask(AsyncTaskCallback<PatCheckTeaBean> callback, String userId, String tarId, String sessionId) {
        super(callback);
        this.userId = userId;
        this.targetId = tarId;
        this.sessionId = sessionId;
    }

    @Override
    protected PatCheckTeaBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkPat(userId, targetId, sessionId);
        String tempResult = null;
        if (response.success && response.code == 200) {
            tempResult = response.data;
            if (StringUtils2.isNotEmpty(tempResult)) {
                PatCheckTeaBean bean = JsonParser.fromJson(tempResult, PatCheckTeaBean.class);
                // This null check keeps a body that parses to nothing from reaching the decode
                // step.
                if (bean != null) {
                    // data 字段需解码后再解析
                    String data = DeviceUiUtils.decodeData(bean.getData());
                    PatCheckBean patCheckBean = JsonParser.fromJson(data, PatCheckBean.class);
                    bean.setRealData(patCheckBean);
                }
                // The outer bean is returned even when the decoded inner result is null, so a
                // non-null bean does not imply that real data is present.
                return bean;
            }
        }
        return null;
    }
}
