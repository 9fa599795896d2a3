/*
 * Calls ApiRequests.getGamePropConfig with one stored parameter and parses a successful reply into
 * a SudGetGamePropConfigBean.
 */
package com.obdario.game.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.game.model.SudGetGamePropConfigBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GamePropConfigTask extends TagBeanAsyncTask<Void, Integer, SudGetGamePropConfigBean> {

    private String requestParam;

    public GamePropConfigTask(AsyncTaskCallback<SudGetGamePropConfigBean> callback, String requestParam) {
        super(callback);
        this.requestParam = requestParam;
    }


    @Override
    protected SudGetGamePropConfigBean runInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.getGamePropConfig(requestParam);
        // An empty string marks any response that is not a success with code 200. In that case
        // JsonUtils.fromJson is never called and the method returns null, which is also the result
        // for a successful but empty body.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }
        SudGetGamePropConfigBean gamePropConfigBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            gamePropConfigBean = JsonUtils.fromJson(result, SudGetGamePropConfigBean.class);
        }
        return gamePropConfigBean;
    }
}
