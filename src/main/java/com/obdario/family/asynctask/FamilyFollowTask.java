/*
 * Requests follow information for a family and user on a background thread and parses it into a
 * FamilyFollowBean. Null is returned when the call fails or brings no data.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FamilyFollowTask extends BaseAsyncTask<String, Integer, FamilyFollowBean> {

    private String userId;
    private String familyId;


    /**
     * familyId comes before userId here, the reverse of the field declarations.
     */
    public FamilyFollowTask(AsyncTaskCallback<FamilyFollowBean> callback, String familyId,String userId) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
    }

    @Override
    protected FamilyFollowBean doInBackground(String... params) throws JSONException {
        // Execute params are not read; the ids set in the constructor are sent, familyId first.
        HttpClient.ApiResponse apiResponse = ApiRequests.getFamilyFollow(familyId, userId);
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // A failed or non-200 response keeps result as "", so this branch returns null instead of
        // parsing.
        if (!StringUtils2.isEmpty(result))
            return BeanParser.parse(result, FamilyFollowBean.class);
        else
            return null;
    }
}
