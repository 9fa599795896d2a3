/*
 * Parses decoded server responses into user data: a list of user ids and avatars read from a
 * "data" array, and a full UserInfo mapped by Gson. Empty input yields an empty list or empty
 * object rather than null.
 */
package com.obdario.model.net.parser;

import com.google.gson.Gson;
import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.model.bean.FriendInfo;
import com.obdario.model.net.codec.ResponseDecoder;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUser extends ParserBase
{

    /**
     * Returns the users found under "data". A failed decode gives an empty list, and a
     * JSONException partway through the array returns only the entries read before it.
     */
    public static ArrayList<FriendInfo> parseTruthWaitingHead(String result) {
        JSONObject jsonObject;
        ArrayList<FriendInfo> arraylist = new ArrayList<FriendInfo>();

        // 返回为空时,直接返回空列表
        if (StringUtils.isEmpty(result)) {
            return arraylist;
        }
        try {
            jsonObject = ResponseDecoder.decode(result);
            if(jsonObject != null){
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if(jsonArray != null && jsonArray.length() > 0){
                    for(int i=0;i < jsonArray.length();i++){
                        FriendInfo friendInfo = new FriendInfo();
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        friendInfo.userId = jsonObject2.getString("userid");
                        friendInfo.avatar = jsonObject2.getString("avatar");
                        arraylist.add(friendInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogs.logException(e);
        }

        return arraylist;
    }


    /**
     * Returns an empty UserInfo for empty input but null when decoding yields no object, so the
     * two cases differ for callers.
     */
    public static UserInfo parseUserInfo(String result) {
        JSONObject jsonObject;
        UserInfo userInfo = new UserInfo();

        // 返回为空时,直接返回空实体
        if (StringUtils.isEmpty(result)) {
            return userInfo;
        }
        jsonObject = ResponseDecoder.decode(result);
        if (jsonObject == null) {
            return null;
        }

        try {
            int errorCode = jsonObject.getInt("errno");
            String errorMsg = jsonObject.getString("content");

            userInfo.errno = errorCode;
            userInfo.content = errorMsg;

            if (errorCode == 0) {
                // On success the pre-filled object is replaced, so errno and content now come from
                // Gson's mapping of the whole response, not from the lines above. A missing errno
                // or content key throws first and returns the empty object.
                userInfo = new Gson().fromJson(jsonObject.toString(), UserInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userInfo;
    }

}
