/*
 * Asks the server to grant the intimacy level award between a user and a target. It returns the
 * parsed ReceiveIntimacyLevelAwardResult to the callback, or null when the call fails or the body
 * is empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取亲密度奖励任务
 */
public class IntimacyAwardTask extends TagBeanAsyncTask<Void, Integer, ReceiveIntimacyLevelAwardResult>{
    private String userId;
    private String targetId;

    public IntimacyAwardTask(String userId,String targetId,AsyncTaskCallback<ReceiveIntimacyLevelAwardResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected ReceiveIntimacyLevelAwardResult runInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.receiveIntimacyLevelAward(userId,targetId);
        // This starts empty rather than null, so the isNotEmpty check below covers both failed
        // calls and empty bodies.
        String tempResult = "";
        if (response.success && response.code == 200) {
            tempResult = response.content;
        }
        if (StringUtils2.isNotEmpty(tempResult)){
            return JsonParser.fromJson(tempResult,ReceiveIntimacyLevelAwardResult.class);
        }
        return null;

    }
}
