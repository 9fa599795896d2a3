/*
 * Fetches one page of blog video entries in the background and hands the parsed list to an
 * optional callback on the main thread. doInBackground picks one of two list requests by the sign
 * of the first parameter, and stores a non-blank response timestamp in DynamicConfigManager as a
 * side effect. It then parses the "data" field with the shared Gson instance. A failed request or
 * a parse exception leaves the empty list created at the start as the result.
 */
package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlogListTask extends AsyncTask<String, Integer, List<BlogEntity>> {

    /**
     * May be null, in which case onPostExecute delivers nothing.
     */
    private AsyncTaskCallback<List<BlogEntity>> callback;

    public BlogListTask(AsyncTaskCallback<List<BlogEntity>> callback){
        this.callback = callback;
    }

    @Override
    protected List<BlogEntity> doInBackground(String... params) {
        // Default result, returned as-is when the request is not a 200 success or when parsing
        // throws.
        List<BlogEntity> myVideoList = new ArrayList();

        HttpClient.ApiResponse apiResponse;
        String userid = params[2];
        String handshake = params[3];
        String type = "";
        String cursor = "";
        // Parameters are read by position: [0] video type, [1] page, [2] user id, [3] handshake,
        // and [4] an optional cursor.
        final int videoType = StringUtil2.parseInteger(params[0]);
        int page = StringUtil2.parseInteger(params[1]);
        if (params.length >= 4) {
            type = params[3];
        }
        if (params.length >= 5) {
            cursor = params[4];
        }
        // A non-negative type such as "0" selects the typed video list; a negative one such as
        // "-1" selects the user video list request.
        if (videoType >= 0) {
            apiResponse = ApiRequests.getBlogVideoList(videoType,
                    page, userid, handshake, cursor);
        } else {
            apiResponse = ApiRequests.getBlogUserVideoList(page, cursor, type, userid);
        }
        String mResultStr;
        // Only a successful call with HTTP status 200 is parsed.
        if (apiResponse.success && apiResponse.statusCode == 200) {
            mResultStr = apiResponse.content;
            try {
                JSONObject jsonObject = new JSONObject(mResultStr);
                String data = jsonObject.optString("data");
                // The timestamp is stored only when the key is present and its value is not blank,
                // so an empty value never overwrites the current source.
                if (jsonObject.has("timestamp")) {
                    String timestamp = jsonObject.optString("timestamp");
                    if (StringUtil2.isNotBlank(timestamp)) {
                        DynamicConfigManager.getInstance().setCurrentSource(timestamp);
                    }
                }

                // The anonymous TypeToken subclass keeps the generic type List<BlogEntity>, so
                // Gson builds BlogEntity elements rather than generic maps.
                myVideoList = ImageLoaderConfig.gson.fromJson(data,new TypeToken<List<BlogEntity>>() {}.getType());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return myVideoList;
    }

    @Override
    protected void onPostExecute(List<BlogEntity> mList) {
        super.onPostExecute(mList);

        if(callback != null) {
            callback.doAfterAscTaskSuccess(mList);
        }
    }

}
