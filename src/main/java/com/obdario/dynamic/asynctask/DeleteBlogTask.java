/*
 * Deletes one blog by id in the background and decodes the server reply into a DeleteBlogBean with
 * the inherited gson. The callback is passed on to CallbackAsyncTask.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 * 删除动态任务
 */
public class DeleteBlogTask extends CallbackAsyncTask<String, Integer, DeleteBlogBean> {
    public DeleteBlogTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DeleteBlogBean doInBackground(String... arg0) {
        // The blog id is taken from the first execute argument without a length check, so execute
        // must be given at least one string.
        ApiResponse response = ApiRequests.deleteBlog(arg0[0]);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // A failed or non-200 response leaves result null, which takes this same null return as a
        // blank body.
        if (StringUtil2.isBlank(result)) {
            return null;
        }
        return gson.fromJson(result, DeleteBlogBean.class);
    }

}
