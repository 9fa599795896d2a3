/*
 * Unfollows a user on a background thread and hands the parsed server reply to the callback base
 * class. doInBackground sends deleteFollow for the id in params[0] and parses the body into a
 * DelfollowBean. Only when its errno is 0 does it run the local accost handling and tag the bean
 * with the unfollowed id and any extra object given at construction.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 * 取消关注任务类
 */
public class CancelFocusTask extends CallbackAsyncTask<String, Integer, DelfollowBean> {

    /**
     * Optional caller value attached to a successful result so the callback can match it to its
     * request. The one-argument constructor leaves it null.
     */
    private Object extraObj;

    public CancelFocusTask(AscTaskCallback callback) {
        super(callback);
    }

    public CancelFocusTask(AscTaskCallback callback, Object extraObj) {
        super(callback);
        this.extraObj = extraObj;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DelfollowBean doInBackground(String... params) {
        // An empty id is reported and yields null without any request, while a non-numeric id
        // makes Long.parseLong throw.
        if(StringUtils2.isEmpty(params[0])) {
            BuglyHelper.reportTagged("接口请求异常", "CancelFocusAsyncTaskNew userid null");
            return null;
        }
        String resultJson = null;
        ApiResponse response = ApiRequests.deleteFollow(Long.parseLong(params[0]));
        if(response.success && response.code == 200) {
            resultJson = response.data;
        }
        // Null is returned when the request failed or the body is blank. A parsed bean with
        // non-zero errno is returned without the follow-up changes.
        DelfollowBean obj = null;
        if(!StringUtil2.isBlank(resultJson)) {
            obj = gson.fromJson(resultJson, DelfollowBean.class);
            if(!TextUtils.isEmpty(params[0]) && null != obj) {
                if (0 == obj.getErrno()) {
                    CommonUtils.handleAccost(params[0], obj.getClear_remark());
                    if(extraObj != null) obj.setObj(extraObj);
                    obj.setFollowUserId(params[0]);
                }
            }
        }
        return obj;
    }


}
