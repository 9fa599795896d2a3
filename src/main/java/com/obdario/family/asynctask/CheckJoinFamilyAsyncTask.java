/*
 * Asks the server whether joining the family whose id was given to the constructor is allowed, and
 * parses the reply into a CheckJoinFamilyBean off the main thread. A non-zero errno is first
 * passed to UrlRouter.handleResponse, and then the bean is returned. A failed or empty response
 * returns null.
 */
package com.obdario.family.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class CheckJoinFamilyAsyncTask extends BaseAsyncTask<String, Integer, CheckJoinFamilyBean> {
    /**
     * The empty default is always overwritten by the only constructor, so a null argument is sent
     * as null.
     */
    private String familyId = "";

    public CheckJoinFamilyAsyncTask(AsyncTaskCallback<CheckJoinFamilyBean> cb, String familyId) {
        super(cb);
        this.familyId = familyId;
    }

    @Override
    protected CheckJoinFamilyBean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.checkJoinFamily(familyId);
        String resultStr = (response.success && response.code == 200) ? response.body : "";
        if (!StringUtils2.isEmpty(resultStr)) {
            CheckJoinFamilyBean checkJoinFamilyBean = JsonUtils.fromJson(resultStr, CheckJoinFamilyBean.class);
            // Errno 0 skips the router; any other value, such as 1, is routed, and the bean still
            // goes to the callback unchanged.
            if(checkJoinFamilyBean.getErrno()!=0){
                UrlRouter.handleResponse(checkJoinFamilyBean);
            }
            return checkJoinFamilyBean;
        } else {
            return null;
        }
    }
}
