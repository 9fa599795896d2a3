/*
 * Queries the family check endpoint with the family and user ids held in fields, and parses the
 * reply into a FamilyCheckbean for the callback. When the parsed bean carries popo info, its errno
 * is forced to 0. An unsuccessful, non-200 or empty reply yields null.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FamilyCheckAsyncTask extends BaseAsyncTask<String, Integer, FamilyCheckbean> {

    private String familyId;
    private String userId;

    /**
     * With this constructor both ids stay null and are passed to checkFamily as null.
     */
    public FamilyCheckAsyncTask(AsyncTaskCallback<FamilyCheckbean> cb) {
        super(cb);
    }

    public FamilyCheckAsyncTask(AsyncTaskCallback<FamilyCheckbean> cb, String id, String popo) {
        super(cb);
        this.familyId = id;
        this.userId = popo;
    }

    @Override
    protected FamilyCheckbean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.checkFamily(familyId, userId);
        String resultStr = (response.success && response.code == 200) ? response.body : "";
        if (!StringUtils2.isEmpty(resultStr)) {
            FamilyCheckbean familyCheckbean = JsonUtils.fromJson(resultStr, FamilyCheckbean.class);
            // Popo info counts as success whatever errno the server sent; for example, errno 5
            // with popo info present becomes 0.
            if(familyCheckbean!=null&& familyCheckbean.getPopo_info()!=null){
                familyCheckbean.setErrno(0);
            }
            return familyCheckbean;
        } else {
            return null;
        }
    }
}
