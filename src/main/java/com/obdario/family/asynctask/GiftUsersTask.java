/*
 * Fetches gift user data on a background thread for the family, user and filter given at
 * construction. The result is parsed into a GiftUsersBean, and null is returned on failure or
 * empty data.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.family.entity.GiftUsersBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class GiftUsersTask extends BaseAsyncTask<String, Integer, GiftUsersBean> {

    private String userId;
    private String familyId;
    private String filter;


    /**
     * familyId precedes userId here, and the call below sends them in that order with filter last.
     */
    public GiftUsersTask(AsyncTaskCallback<GiftUsersBean> callback, String familyId,String userId,String filter) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
        this.filter = filter;
    }

    @Override
    protected GiftUsersBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getGiftUsers(familyId, userId,filter);
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Failure leaves result as "", so the method returns null rather than parsing.
        if (!StringUtils2.isEmpty(result))
            return BeanParser.parse(result, GiftUsersBean.class);
        else
            return null;
    }
}
