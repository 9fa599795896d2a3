/*
 * Sends a set-top request for one blog and parses the reply into DynamicSetTopResult with the
 * inherited parser. When the result has data and errno 0, the blog id and topListRequest flag are
 * stamped onto it. The result is then sent through EventBus2 under "dynamic_EVENT_CODE_007" before
 * being returned. The event is sent from doInBackground itself.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class DynamicSetTopTask extends TagBeanAsyncTask<Void, Integer, DynamicSetTopResult> {
    private String blogId;
    /**
     * Starts false and nothing in this class changes it, so every sent result carries false.
     */
    private boolean topListRequest = false;

    public DynamicSetTopTask(String blogId, AsyncTaskCallback<DynamicSetTopResult> callback) {
        super(callback);
        this.blogId = blogId;
    }

    @Override
    protected DynamicSetTopResult doInBackground(Void... params) throws JSONException {
        ApiResponse apiResponse = ApiRequests.setTopBlog(blogId);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        } else {
            return null;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            DynamicSetTopResult jsonObject = parser.parse(result, DynamicSetTopResult.class);
            // The event is sent only when all three conditions hold. A result with nonzero errno
            // or null data is still returned, just without an event.
            if (jsonObject != null && jsonObject.getData() != null && jsonObject.errno == 0) {
                // The blog id comes from the request, so the event carries which blog was set on
                // top.
                jsonObject.setBlog_id(blogId);
                jsonObject.setTopListRequest(topListRequest);
                //发送置顶结果事件
                EventBus2.getInstance().sendEvent(new EventMessage<DynamicSetTopResult>("dynamic_EVENT_CODE_007", jsonObject));
            }
            return jsonObject;
        }
    }
}
