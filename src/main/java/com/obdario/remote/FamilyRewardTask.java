/*
 * Requests receiveFamilyActiveReward for one family in the background and parses the body into a
 * FamilyReceiveRewardResult. The result is null when the request fails, the code is not 200 or the
 * body is empty.
 */
package com.obdario.remote;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chatroom.entity.FamilyReceiveRewardResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FamilyRewardTask extends TagBeanAsyncTask<Void, Integer, FamilyReceiveRewardResult> {
    private String familyId;
    public FamilyRewardTask(String familyId, AsyncTaskCallback<FamilyReceiveRewardResult> callback) {
        super(callback);
        this.familyId = familyId;
    }

    @Override
    protected FamilyReceiveRewardResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.receiveFamilyActiveReward(familyId);
        String result = null;
        // Both conditions must hold, or result stays null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // jsonUtils is inherited from TagBeanAsyncTask.
        return jsonUtils.fromJson(result, FamilyReceiveRewardResult.class);

    }

}
