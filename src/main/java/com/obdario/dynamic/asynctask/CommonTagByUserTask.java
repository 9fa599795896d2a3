/*
 * Loads a CommonTagBean for one user through ApiRequests.getBlogVideoView and parses the body with
 * the inherited parser. The constructor passes null as the callback to TagBeanAsyncTask, so
 * callers cannot supply one through it.
 */
package com.obdario.dynamic.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class CommonTagByUserTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean>{

    private final String userId;

    public CommonTagByUserTask(String userId) {
        super(null);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        // An empty user id ends the task with null before any request is made.
        if (StringUtils2.isEmpty2(userId)) {
            return null;
        }
        ApiResponse apiResponse = ApiRequests.getBlogVideoView(userId);
        String result = null;
        // A null response is tolerated here and treated the same as a failed call.
        if (null != apiResponse && apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isEmpty2(result)) {
            return null;
        } else {
            return parser.parse(result, CommonTagBean.class);
        }
    }
}
