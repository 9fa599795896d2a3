package com.obdario.nearby.parser;

import com.obdario.more.entity.CallChargeSet;
import com.obdario.nearby.parseJson.ParseServerInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * Parses the call charge settings (ParseServerInfo's charge list) and the plain errno replies.
 */
public class ChatRoomParser extends ParseServerInfo {

    /** The charge list of the cached or returned JSON; an empty list when it has none. */
    public List<CallChargeSet> parseChargeSets(String json) {
        return parseCallChargeList(json);
    }

    /** True when the reply is JSON with errno 0. */
    public static boolean isSuccess(String result) {
        if (result == null || result.trim().isEmpty()) {
            return false;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            return jsonObj.has("errno") && jsonObj.getInt("errno") == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
