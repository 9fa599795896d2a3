/*
 * Fetches the open-screen data in the background, parses it into OpenScreenResult, and caches its
 * unfold_screen part in preferences under a key for the current user. After a new entry is
 * written, OpenScreenCache.loadCachedBean is called; when the part is missing, the entry is set to
 * an empty string instead. A failed request or empty body returns null and writes nothing.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.manager.OpenScreenCache;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.view.model.bean.OpenScreenResult;

import org.json.JSONException;

public class OpenScreenAsyncTask extends TagBeanAsyncTask<Void, Integer, OpenScreenResult> {

    public OpenScreenAsyncTask(AsyncTaskCallback<OpenScreenResult> callback) {
        super(callback);
    }

    @Override
    protected OpenScreenResult doInBackground(Void[] params) throws JSONException {

        ApiResponse response = ApiRequests.cpUnfoldScreenInfo();

        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }

        if (StringUtils2.isEmpty(result)) {
            return null;
        }

        OpenScreenResult openScreenResult = JsonUtils.fromJson(result, OpenScreenResult.class);

        // The key ends in the session user id, so each account keeps its own entry.
        String k= "common_KEY_OPEN_SCREEN_"+ AppSession.getInstance().getUserId();
        if(openScreenResult!=null&& openScreenResult.getData()!=null&&openScreenResult.getData().getUnfold_screen()!=null){
            PreferenceManager2.getInstance().putString(k, JsonUtils.toJson(openScreenResult.getData().getUnfold_screen()));
            OpenScreenCache.getInstance().loadCachedBean(true);
        }else {
            // A reply without unfold_screen overwrites any earlier entry for this user with an
            // empty string.
            PreferenceManager2.getInstance().putString(k, "");
        }

        return openScreenResult;
    }
}
