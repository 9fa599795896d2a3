/*
 * Sends an automatic join request for a family on behalf of the user and parses the reply into a
 * JoinFamilyEntity, which is given to UrlRouter.handleResult before being returned. Null means the
 * request failed, the code was not 200 or the body was blank.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 加入家族
 */

public class JoinFamilyTask extends BaseAsyncTask<String, Integer, JoinFamilyEntity> {
    private String familyId;
    private String token;
    private String userId;

    /**
     * Note the order: the family id comes before the user id, unlike most tasks here.
     */
    public JoinFamilyTask(AsyncTaskCallback<JoinFamilyEntity> callback,String familyId, String userId, String token) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected JoinFamilyEntity doInBackground(String... strings) throws JSONException {
        JoinFamilyEntity joinFamilyEntity = null;
        String joinFamilyResult = null;
        HttpClient.ApiResponse response = ApiRequests.autoJoinFamily(familyId, userId, token);
        if (response.success && response.code == 200) {
            joinFamilyResult = response.data;
        }

        if (StringUtil2.isBlank(joinFamilyResult))
            return null;

        joinFamilyEntity = JsonParser.parse(joinFamilyResult, JoinFamilyEntity.class);
        if (joinFamilyEntity != null) {

            // The family id is set before the handler runs, so both the handler and the callback
            // see which family the request was for.
            joinFamilyEntity.setFamilyId(familyId);
            // Called for every parsed reply, whatever its errno, and on the background thread.
            UrlRouter.handleResult(joinFamilyEntity);
        }

        return joinFamilyEntity;
    }


}
