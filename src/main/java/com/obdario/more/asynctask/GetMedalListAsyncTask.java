/*
 * Fetches the medal list for the user id in params[0] and parses it into MedalEntity objects with
 * parseMedalList. It returns null rather than an empty list when the status is not 200 or the body
 * is empty, so receivers must handle a null "list". onPostExecute forwards the constructor's id to
 * a MyInfoActivity, UserInfoDetailActivity or GetMedalListActivity, and to no other callback type.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MyInfoActivity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.GetMedalListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勋章列表
 */
public class GetMedalListAsyncTask extends AsyncTask<String, Integer, java.util.List<MedalEntity>> {
    private IAscTaskCallBack iAscTaskCallBack = null;
    /**
     * Set by the constructor; the same id is passed to each of the three accepted activity types.
     */
    private int taskId = 0;

    public GetMedalListAsyncTask(IAscTaskCallBack iAscTaskCallBack, int id) {
        this.iAscTaskCallBack = iAscTaskCallBack;
        this.taskId = id;
    }

    @Override
    protected java.util.List<MedalEntity> doInBackground(String... param) {
        String userid = param[0];
        // null is the failure value here, unlike the sibling tasks that return an empty list.
        java.util.List<MedalEntity> medalList = null;

        HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri.getMedalList(userid);
        if (callBackInfo.ServerStatusCode == 200
                && !StringUtil.stringEmpty(callBackInfo.ServerCallBackInfo)) {
            String result = callBackInfo.ServerCallBackInfo;

            if (!StringUtil.stringEmpty(result)) {
                ParseServerInfo parseServerInfo = new ParseServerInfo();
                medalList = parseServerInfo.parseMedalList(result);
            }
        }

        return medalList;
    }

    @Override
    protected void onPostExecute(java.util.List<MedalEntity> result) {
        super.onPostExecute(result);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", result);

        if (iAscTaskCallBack != null) {
            // These are three separate checks that all pass the same taskId, so the activity type
            // only decides whether a callback happens, not which id is sent.
            if (iAscTaskCallBack instanceof MyInfoActivity) {
                // 我的资料
                iAscTaskCallBack.doAfterAscTask(taskId, map);
            }

            if (iAscTaskCallBack instanceof UserInfoDetailActivity) {
                // 用户详细资料
                iAscTaskCallBack.doAfterAscTask(taskId, map);
            }

            if (iAscTaskCallBack instanceof GetMedalListActivity) {
                // 查看所有勋章
                iAscTaskCallBack.doAfterAscTask(taskId, map);
            }

        }
    }
}
