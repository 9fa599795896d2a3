/*
 * Sends a user id and password through ApiRequests.setBlogAuthorization in the background and
 * parses a non-empty 200 body into a SetBlogAuthBean. It returns null otherwise.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.SetBlogAuthBean;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;

public class SetBlogAuthAsyncTask extends BaseAsyncTask<String, Integer, SetBlogAuthBean> {

    private String authPassword;
    private String authUserId;

    public SetBlogAuthAsyncTask(String authUserId, String authPassword, AsyncTaskCallback<SetBlogAuthBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.authUserId = authUserId;
        this.authPassword = authPassword;
    }

    @Override
    protected SetBlogAuthBean doInBackground(String... strings) {
        ApiResponse response = ApiRequests.setBlogAuthorization(authUserId, authPassword);
        String result = null;
        // A failed call or non-200 status leaves result null and skips parsing. Those cases and an
        // empty reply all give the same null result.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils2.isNotEmpty(result)) {
            SetBlogAuthBean baseBean = JsonParser.parse(result, SetBlogAuthBean.class);
            return baseBean;
        }
        return null;
    }
}
