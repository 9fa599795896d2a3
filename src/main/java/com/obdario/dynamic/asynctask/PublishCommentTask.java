/*
 * Posts a comment on a blog through publishComment, optionally with a parent comment and a quoted
 * user. It parses the reply into PublishCommentResult with a new GsonParser and attaches the raw
 * body through setOriginalData. All inputs are fixed at construction and execute arguments are
 * unused. A failed or non-200 response, or an empty body, returns null.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class PublishCommentTask extends BaseAsyncTask<String, String, PublishCommentResult> {
    private String blogId;
    private String content;
    /**
     * Id of the parent comment; sent as the comment_id argument.
     */
    private String parentId;
    /**
     * 评论的用户ID
     * */
    private String userId;
    /**
     * 引用用户ID
     * */
    private String atUserId;

    /**
     * publishComment takes them as blog, content, quoted user (replyto_userid), parent comment
     * (comment_id) and user (f_id).
     */
    public PublishCommentTask(AsyncTaskCallback<PublishCommentResult> callback, String blogId, String parentId, String userId, String atUserId, String content) {
        // The constructor order (blog, parent, user, atUser, content) differs from the request
        // order. All are Strings, so swapping them at a call site still compiles.
        super(callback);
        this.blogId = blogId;
        this.atUserId = atUserId;
        this.parentId = parentId;
        this.userId = userId;
        this.content = content;
    }

    @Override
    protected PublishCommentResult doInBackground(String... params) throws JSONException {
        // The order here is blog, content, atUserId, parentId, userId, which matches the parameter
        // note on the constructor.
        ApiResponse apiResponse = ApiRequests.publishComment(blogId, content, atUserId, parentId, userId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            PublishCommentResult publishCommentResult = new GsonParser().parse(result, PublishCommentResult.class);
            // The raw body is kept only on a non-null parse result.
            if (publishCommentResult != null) {
                publishCommentResult.setOriginalData(result);
            }
            return publishCommentResult;
        }
    }
}
