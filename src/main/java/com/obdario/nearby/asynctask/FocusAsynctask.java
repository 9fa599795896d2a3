/*
 * Sends a follow request for the user in params[0] and passes the server's errno, isfollowed and
 * content to a UserInfoDetailActivity callback. doInBackground packs the three values into a
 * String array in a fixed order. onPostExecute unpacks that array into a map keyed by name.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusAsynctask extends AsyncTask<String, Void, String[]> {
    private IAscTaskCallBack iAscTaskCallBack = null;

    public FocusAsynctask(IAscTaskCallBack iAscTaskCallBack) {
        this.iAscTaskCallBack = iAscTaskCallBack;
    }

    @Override
    protected String[] doInBackground(String... params) {

        // Slot 0 holds errno, slot 1 isfollowed and slot 2 content. Numbers are turned into
        // strings, so errno 0 becomes "0" and the defaults become "-1", "-1" and "".
        String[] result = new String[3];
        int errno = -1;
        String content = "";
        int isfollowed = -1;
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri
                .RequestFriendfaddfollow(params[0]);
        if (requestCallBackInfo.RequestStatus
                && requestCallBackInfo.ServerStatusCode == 200) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(requestCallBackInfo.ServerCallBackInfo);
                if (jsonObj != null && jsonObj.has("errno")) {
                    // Keys are read in the order errno, content, isfollowed. If "isfollowed" is
                    // missing, getInt throws after the first two are set, giving for example "0",
                    // "-1" and the real content.
                    errno = jsonObj.getInt("errno");
                    content = jsonObj.getString("content");
                    isfollowed = jsonObj.getInt("isfollowed");
                }
            } catch (JSONException e) {
            }
        }
        result[0] = errno + "";
        result[1] = isfollowed + "";
        result[2] = content;
        return result;
    }

    @Override
    protected void onPostExecute(String[] result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errno", result[0]);
        map.put("isfollowed", result[1]);
        map.put("content", result[2]);
        // Only a UserInfoDetailActivity receives the result, with id 1; the map values are
        // Strings, not Integers.
        if (iAscTaskCallBack != null && iAscTaskCallBack instanceof UserInfoDetailActivity) {
            iAscTaskCallBack.doAfterAscTask(1, map);
        }
    }
}
