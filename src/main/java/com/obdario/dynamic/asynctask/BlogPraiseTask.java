/*
 * Fetches the praise data for one blog in the background and passes the parsed BlogPraiseBean to
 * the callback given at construction. doInBackground keeps the body only from a successful 200
 * response and decodes it with the inherited gson. onPostExecute forwards only non-null results.
 */
package com.obdario.dynamic.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.entity.BlogPraiseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 * 点赞异步任务
 */
public class BlogPraiseTask extends CallbackAsyncTask<String, Integer, BlogPraiseBean> {

    public BlogPraiseTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BlogPraiseBean doInBackground(String... arg0) {
        // If execute is called with no argument, the result is null and the callback is never
        // reached.
        if (arg0.length > 0) {
            ApiResponse response = ApiRequests.getBlogPraises(arg0[0], "");
            String result = null;
            if (response.success && response.code == 200) {
                result = response.data;
            }
            if (StringUtil2.isBlank(result)) {
                return null;
            }
            return gson.fromJson(result, BlogPraiseBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(@NonNull BlogPraiseBean result) {
        // The result can still be null despite the annotation: missing arguments, a failed or
        // non-200 response, or a blank body. In each of those cases the callback is skipped
        // without notice.
        if (callback != null && result != null) {
            callback.doAfterAscTask(result);
        }
    }
}
