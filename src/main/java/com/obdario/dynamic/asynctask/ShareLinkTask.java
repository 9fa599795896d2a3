package com.obdario.dynamic.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts one share of a photo or blog on the server (photo_praise with the share type) and returns
 * the new share count.
 *
 * Params are id, user id and type, in that order, as in the album and blog share tasks: the id must
 * parse as a long ("0" for a picture without an album id), type "1" marks an album/photo share and
 * "2" a blog share. The result is "" when the user id is empty, or unless the reply is HTTP 200
 * with errno 0.
 */
public class ShareLinkTask extends CallbackAsyncTask2<String, Void, String> {

    private String shareCount = "";

    @Override
    protected String doInBackground(String... params) {
        if (params == null || params.length < 3 || TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1])) {
            return "";
        }
        HttpClient.ApiResponse response = ApiRequests.praisePhoto(Long.parseLong(params[0]), params[1], params[2]);
        if (response.success && response.statusCode == 200) {
            try {
                JSONObject object = new JSONObject(response.content);
                if (object.optInt("errno", -1) == 0) {
                    shareCount = object.optString("share", "");
                }
            } catch (JSONException ignored) {
            }
        }
        return shareCount;
    }
}
