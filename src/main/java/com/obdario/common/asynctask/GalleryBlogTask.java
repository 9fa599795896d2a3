/*
 * Requests one page of gallery blog entries in the background. It uses the user id, blog id, page
 * size, page index and type stored at construction, and parses a successful 200 response into a
 * GalleryBlogBean; any other response gives null.
 */
package com.obdario.common.asynctask;

import com.obdario.dynamic.entity.GalleryBlogBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class GalleryBlogTask extends BaseAsyncTask<String, Integer, GalleryBlogBean> {

    private String type;

    private String userId;

    private String blogId;

    private String pageSize;

    private String pageIndex;

    public GalleryBlogTask(String userId, String blogId, String pageSize, String pageIndex, String type, AsyncTaskCallback<GalleryBlogBean> callback) {
        super(callback);
        this.userId = userId;
        this.blogId = blogId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected GalleryBlogBean doInBackground(String... objects) {
        HttpClient.ApiResponse response=ApiRequests.getGalleryBlog(userId,blogId,pageSize,pageIndex,type);
        String result = null;
        if (response.success && response.statusCode == 200) {
            // Unlike the sibling tasks, this one has no emptiness check, so the body goes straight
            // to the parser whenever the status is 200.
            result = response.data;
            return jsonParser.parse(result, GalleryBlogBean.class);
        } else {
            return null;
        }
    }
}
