/*
 * Starts a game through ApiRequests.startGame, builds a GameJoinBean from the reply and reports
 * the outcome through the callback itself. runInBackground parses the whole body first, then
 * parses it again as JSON to copy two nested fields onto the bean. onPostExecute sends the bean to
 * the success callback only when its errno is 0; any other errno, or no bean at all, goes to the
 * error callback.
 */
package com.obdario.game.asynctask;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.google.gson.reflect.TypeToken;
import com.obdario.game.model.GameJoinBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameJoinTask extends BaseAsyncTask<Void, Integer, GameJoinBean> {

    private String requestParam;

    public GameJoinTask(String requestParam, AsyncTaskCallback<GameJoinBean> callback) {
        super(callback);
        this.requestParam = requestParam;
    }

    @Override
    protected GameJoinBean runInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.startGame(requestParam);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        GameJoinBean gameJoinBean = null;
        if (StringUtils2.isNotEmpty(result)) {
            gameJoinBean = JsonUtils.fromJson(result, GameJoinBean.class);
            // avatar_list and check_game_time are read from the nested "data" object
            JSONObject resultObj = new JSONObject(result);
            if (resultObj.has("data")) {
                // The data value is read as a string and parsed again, so it must itself be JSON
                // object text. optString gives an empty string when the key is missing.
                String dataStr = resultObj.optString("data");
                if (StringUtils2.isNotEmpty(dataStr)) {
                    JSONObject dataObj = new JSONObject(dataStr);

                    String avatarListStr = dataObj.optString("avatar_list");
                    if (StringUtils2.isNotEmpty(avatarListStr)) {
                        // The anonymous TypeToken subclass keeps the generic List<String> type, so
                        // the JSON array is parsed into a list of strings.
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> avatarList = JsonUtils.fromJsonWithType(avatarListStr, type);
                        // An empty or missing list leaves the bean's avatar_list as the whole-body
                        // parse above set it.
                        if (CollectionUtils.isNotEmpty(avatarList)) {
                            gameJoinBean.setAvatar_list(avatarList);
                        }
                    }

                    String check_game_time = dataObj.optString("check_game_time");
                    if (StringUtils2.isNotEmpty(check_game_time)) {
                        gameJoinBean.setCheck_game_time(check_game_time);
                    }
                }

            }
        }

        return gameJoinBean;
    }

    @Override
    protected void onPostExecute(GameJoinBean bean) {
        // For a nonzero errno, the bean's errno, content and data are copied into the inherited
        // error object before the error callback. With a null bean, error is passed on unchanged.
        if (callback != null && bean != null) {
            if (bean.getErrno() == 0) {
                callback.doAfterAscTaskSuccess(bean);
            } else {
                error.setErrno(bean.getErrno());
                error.setContent(bean.getContent());
                error.setData(bean.getData());
                callback.doAfterAscTaskError(error);
            }
        } else if (callback != null) {
            callback.doAfterAscTaskError(error);
        }
    }
}
