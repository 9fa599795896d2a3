/*
 * Loads a blog's detail through getBlogDetail and reads errno from the body. When errno is 0, it
 * returns a DynamicDetailResult wrapping the parsed BlogEntity. Otherwise it copies errno and the
 * body's "content" text into the inherited netResult, if one exists, and returns null. The
 * constructor without a user id leaves userId null, and that null is sent to the request
 * unchanged.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONObject;

public class DynamicDetailTask extends BaseAsyncTask<Void, Integer, DynamicDetailResult> {
    private String blogId;
    /**
     * Set only by the three-argument constructor; null otherwise.
     */
    private String userId;

    public DynamicDetailTask(AsyncTaskCallback<DynamicDetailResult> callback, String blogId) {
        super(callback);
        this.blogId = blogId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DynamicDetailResult doInBackground(Void... params) {
        ApiResponse apiResponse = ApiRequests.getBlogDetail(blogId, userId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        }

        // The body is first read as a JSONObject only to get errno and content. The whole string
        // is then parsed a second time into BlogEntity.
        JSONObject json = com.obdario.common.util.JsonUtils.parseJsonObject(result, false);
        if (json != null) {
            // optInt yields 0 when errno is absent, so a body without errno is treated as success.
            int errno = json.optInt("errno");
            if (errno == 0) {
                BlogEntity blogEntity = parser.parse(result, BlogEntity.class);
                // If BlogEntity parsing gives null, control falls through to the final null and
                // netResult is left untouched.
                if (blogEntity != null) {
                    DynamicDetailResult detailResult = new DynamicDetailResult();
                    detailResult.setErrno(errno);
                    detailResult.setBlogEntity(blogEntity);
                    return detailResult;
                }
            } else {
                String content = json.optString("content");
                // Errors come back through netResult, not the return value. For example, errno 1
                // with content "x" sets code 1 and message "x", and the task returns null.
                if (netResult != null) {
                    netResult.setCode(errno);
                    netResult.setMessage(content);
                }
            }
        }
        // Reached on unparseable JSON, a null BlogEntity, or any nonzero errno.
        return null;
    }

    public DynamicDetailTask(AsyncTaskCallback<DynamicDetailResult> callback, String blogId, String userId) {
        super(callback);
        this.blogId = blogId;
        this.userId = userId;
    }

}
