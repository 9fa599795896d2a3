/*
 * Starts video matching and builds a VideoMatchStartBean from the response. The body is parsed
 * twice. GsonParser first fills the bean, and then org.json reads data.avatar_list and parses it
 * again as a List<String> to set the avatar list. A failed request, a non-200 status or a blank
 * body gives null, and only a non-null bean reaches the callback.
 */
package com.obdario.match.task;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.List;

import org.json.JSONObject;

/**
 * <p> 视频匹配开始匹配异步请求.
 */
public class VideoMatchStartTask extends CallbackAsyncTask<String, Integer, VideoMatchStartBean> {

    /**
     * One parser per task, used for both the bean and the avatar list.
     */
    private GsonParser parser = new GsonParser();

    public VideoMatchStartTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VideoMatchStartBean doInBackground(String... strings) {
        // Takes no arguments, so the strings passed to execute are ignored.
        HttpClient.ApiResponse response = ApiRequests.startVideoMatch();
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtil2.isBlank(result)) {
            return null;
        }
        // If this first parse gives null, the avatar step is skipped and null is returned.
        VideoMatchStartBean bean = parser.parse(result, VideoMatchStartBean.class);
        if (bean != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {
                    // optString returns a nested object as its JSON text, so it can be parsed
                    // again as its own object.
                    String data = jsonObject.optString("data");
                    if (StringUtils2.isNotEmpty(data)) {
                        JSONObject dataObj = new JSONObject(data);
                        // An array value also comes back as its JSON text. For example, ["a","b"]
                        // is parsed into a list of 2 strings.
                        String avaList = dataObj.optString("avatar_list");
                        if (StringUtils2.isNotEmpty(avaList)) {
                            List<String> avatar_list = (List<String>) parser.parseType(avaList, new TypeToken<List<String>>() {
                            }.getType());
                            // Only a non-empty list replaces the avatar list from the first parse;
                            // an empty or null result keeps that value.
                            if (CollectionUtils.isNotEmpty(avatar_list))
                                bean.setAvatar_list(avatar_list);
                        }
                    }
                }
            } catch (Exception e) {
                // Any error in the avatar step is only printed, and the bean from the first parse
                // is still returned.
                e.printStackTrace();
            }
        }
        return bean;
    }

    @Override
    protected void onPostExecute(@NonNull VideoMatchStartBean bean) {
        // A null bean from a failed request skips the callback, even though the parameter is
        // annotated @NonNull.
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }

}
