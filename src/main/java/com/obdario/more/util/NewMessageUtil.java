/*
 * Keeps a per-sender count of new messages as a JSON map in shared preferences under
 * "newMessageMap". mapParseGson reads the stored JSON, adds one for a sender and writes the whole
 * map back, and parseMap sums a map into one total. setMessageMap resets the stored value to an
 * empty string, so the next increment starts a fresh map.
 */
package com.obdario.more.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

/**
 * 最新消息提示工具类
 **/
public class NewMessageUtil {
    SharePreferenceHelp preferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.ctx);
    Gson gson = new Gson();

    //计算最新消息的数量
    public int parseMap(Map<String, Integer> map) {
        // An empty map gives 0. Each value is unboxed, so every entry must hold a number.
        int count = 0;
        for (Map.Entry<String, Integer> next : map.entrySet()) {
            count += next.getValue().intValue();
        }
        return count;
    }

    /**
     * 该用户的消息数加一，并存储整个map
     */
    public Map<String, Integer> mapParseGson(String fromUserid){
        Map<String, Integer> map = new HashMap<>();
        String newMapStringJson = getMessageMap();
        if (!StringUtil.stringEmpty(newMapStringJson)) {
            // Example: with {"u1":2} stored, fromUserid "u1" yields {"u1":3}, and a new sender
            // "u2" is added with 1.
            map = gson.fromJson(newMapStringJson, new TypeToken<Map<String, Integer>>() {
            }.getType());
            // A parsed map with no entries falls through to start the sender at 1.
            if (map != null && map.size() > 0) {
                if (map.containsKey(fromUserid)) {
                    //存在用户消息
                    Integer userCountMessage = map.get(fromUserid);
                    userCountMessage = userCountMessage + 1;
                    map.put(fromUserid, userCountMessage);
                } else {
                    //不存在用户消息
                    map.put(fromUserid, 1);
                }
            } else {
                //Map为空
                map.put(fromUserid, 1);
            }
        } else {
            //本地未存储消息时
            map.put(fromUserid,1);
        }

        if (map!= null && map.size() > 0) {
            preferenceHelp.setStringValue("newMessageMap", gson.toJson(map));
        }
        return map;
    }

    public String getMessageMap(){
        return preferenceHelp.getStringValue("newMessageMap");
    }

    public void setMessageMap(){
        preferenceHelp.setStringValue("newMessageMap","");
    }

}
