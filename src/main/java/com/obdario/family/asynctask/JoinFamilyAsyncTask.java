/*
 * Sends a join-family request for the family and user ids given at construction, and parses the
 * reply into a JoinFamilyEntity for the callback. The three constructors set different optional
 * fields, either joinOption or the joinParam and joinValue pair, and every field left unset goes
 * to ApiRequests.joinFamily as null. A parsed entity gets the family id and is handed to
 * UrlRouter.handleResponse before it is returned.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class JoinFamilyAsyncTask extends TagBeanAsyncTask<String, Integer, JoinFamilyEntity> {

    private String familyId;
    private String userId;
    private String joinOption;
    private String joinParam;
    private String joinValue;


    /**
     * In the base form, joinOption, joinParam and joinValue all stay null.
     */
    public JoinFamilyAsyncTask(String familyId, String userId, AsyncTaskCallback<JoinFamilyEntity> cb) {
        super(cb);
        this.familyId = familyId;
        this.userId = userId;
    }

    public JoinFamilyAsyncTask(String familyId, String userId, String joinOption, AsyncTaskCallback<JoinFamilyEntity> cb) {
        super(cb);
        this.familyId = familyId;
        this.userId = userId;
        this.joinOption = joinOption;
    }

    /**
     * joinOption stays null here, so no single constructor sets both the option and the
     * param/value pair.
     */
    public JoinFamilyAsyncTask(String familyId, String userId, String joinParam, String joinValue, AsyncTaskCallback<JoinFamilyEntity> cb) {
        super(cb);
        this.familyId = familyId;
        this.userId = userId;
        this.joinParam = joinParam;
        this.joinValue = joinValue;
    }

    @Override
    protected JoinFamilyEntity doInBackground(String... params) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.joinFamily(familyId, userId, joinParam, joinValue, joinOption);
        // Only a successful 200 reply with a non-blank body is parsed; every other outcome returns
        // null.
        if (response.success && response.code == 200) {
            String resultStr = response.body;
            if (StringUtils2.isBlank(resultStr)) {
                return null;
            }
            JoinFamilyEntity entity = JsonUtils.fromJson(resultStr, JoinFamilyEntity.class);
            if (entity != null) {
                // Writes the requested family id onto the entity, so both the router and the
                // callback see which family the result belongs to.
                entity.setFamilyId(familyId);
                // Unlike CheckJoinFamilyAsyncTask, which routes only non-zero errno, this routes
                // every parsed entity whatever its errno.
                UrlRouter.handleResponse(entity);
            }
            return entity;
        }
        return null;
    }
}
