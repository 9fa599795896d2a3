package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.bean.UserAboutMeDataBean;

/**
 * Loads the self-introduction of userId, for the page named by scene. A failed request, an empty
 * answer or a non-zero errno ends with doAfterAscTaskError.
 */
public class UserAboutMeInfoAsyncTask extends BaseAsyncTask<String, Integer, UserAboutMeInfoAsyncTask.UserAboutMeInfo> {
    private final String userId;
    private final String scene;

    public UserAboutMeInfoAsyncTask(AsyncTaskCallback<UserAboutMeInfo> callback, String userId, String scene) {
        super(callback);
        this.userId = userId;
        this.scene = scene;
    }

    @Override
    protected UserAboutMeInfo doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.aboutMeInfo(userId, scene);
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        UserAboutMeInfo result = gson.fromJson(body, UserAboutMeInfo.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }

    /** The self-introduction answer, in the shape of the about-me data. */
    public static class UserAboutMeInfo extends UserAboutMeDataBean {
    }
}
