/*
 * Sends args and args2, in that order, to ApiRequests.cpBlogLike and reads the reply as a plain
 * BaseBean.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class BlogLikeTask extends CpBaseTask<String, String, BaseBean> {
    private String args;
    private String args2;

    public BlogLikeTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String args, String args2) {
        super(asyncTaskCallback);
        this.args = args;
        this.args2 = args2;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // The String varargs given to execute are ignored; the two constructor values are the only
        // input.
        ApiResponse cpBlogLike = ApiRequests.cpBlogLike(this.args, this.args2);
        // A failed call or a non-200 code yields null rather than a bean, so callers must check
        // for null.
        String str = (cpBlogLike.success && cpBlogLike.code == 200) ? cpBlogLike.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, BaseBean.class);
    }
}
