/*
 * A singleton cache of the beauty and filter option lists. The save methods store raw JSON strings
 * in preferences, and the getters parse those strings the first time they find the in-memory list
 * empty. The value lookups find an entry by key and read its default_value as an int, falling back
 * to 0. Saving does not touch a list that has already been parsed in memory, so that list stays in
 * use by this instance.
 */
package com.obdario.common.manager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.BeautyConfigData;
import com.obdario.live.entity.BeautyFilterConfigData;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜功能配置管理器，负责参数缓存与转换。
 */
public class BeautyConfigManager {
    private static volatile BeautyConfigManager instance;
    /**
     * Starts empty. Stays empty until a stored string parses to a non-null list.
     */
    private List<BeautyConfigData> beautyConfigs= new ArrayList<>();
    private List<BeautyFilterConfigData> filterConfigs= new ArrayList<>();

    private BeautyConfigManager() {
    }

    public static BeautyConfigManager getInstance() {
        if(instance == null){
            synchronized (BeautyConfigManager.class){
                if(instance == null){
                    instance = new BeautyConfigManager();
                }
            }
        }
        return instance;
    }

    public List<BeautyConfigData> getBeautyConfigs() {
        // An empty list triggers a fresh preference read on every call. An empty stored string or
        // a null parse result leaves the empty list in place, so callers always get a non-null
        // list.
        if(CollectionUtils.isEmpty(beautyConfigs)){
            String cache = PreferenceManager2.getInstance().getString("chat_KEY_BEAUTY_LIST_CONFIG","");
            if(StringUtils2.isNotEmpty(cache)){
                // The TypeToken keeps the element type, so Gson builds BeautyConfigData items
                // rather than maps.
                List<BeautyConfigData> oldConfig = (List<BeautyConfigData>) new GsonParser().parseType(cache,new TypeToken<List<BeautyConfigData>>(){}.getType());
                if(oldConfig != null) {
                    beautyConfigs = oldConfig;
                }
            }
        }
        return beautyConfigs;
    }

    /**
     * Loads the list if needed, then scans it in order. The first entry whose key equals the
     * argument wins, and its default_value goes through StringUtil2.parseIntOrZero; a key that is
     * not in the list gives 0.
     */
    public int getBeautyValue(String key){
        getBeautyConfigs();
        for(BeautyConfigData data : beautyConfigs){
            if(key.equals(data.getKey())){
                return StringUtil2.parseIntOrZero(data.getDefault_value());
            }
        }
        return 0;
    }

    /**
     * Same lookup against the filter list.
     */
    public int getFilterValue(String key){
        getFilterConfigs();
        for(BeautyFilterConfigData data : filterConfigs){
            if(key.equals(data.getKey())){
                return StringUtil2.parseIntOrZero(data.getDefault_value());
            }
        }
        return 0;
    }

    /**
     * Same lazy loading as getBeautyConfigs, under the filter list key.
     */
    public List<BeautyFilterConfigData> getFilterConfigs() {
        if(CollectionUtils.isEmpty(filterConfigs)){
            String cache = PreferenceManager2.getInstance().getString("chat_KEY_FILTER_LIST_CONFIG","");
            if(StringUtils2.isNotEmpty(cache)){
                List<BeautyFilterConfigData> oldFilterConfig = (List<BeautyFilterConfigData>) new GsonParser().parseType(cache,new TypeToken<List<BeautyFilterConfigData>>(){}.getType());
                if(oldFilterConfig != null) {
                    filterConfigs = oldFilterConfig;
                }
            }
        }
        return filterConfigs;
    }

    /**
     * Stores the raw JSON. getBeautyConfigs reads it only while its in-memory list is empty.
     */
    public void saveBeautyConfig(String o) {
        PreferenceManager2.getInstance().putString("chat_KEY_BEAUTY_LIST_CONFIG",o);
    }

    /**
     * Stored under its own key; no method in this class reads it back.
     */
    public void saveFilterDefaultInfo(String o){
        PreferenceManager2.getInstance().putString("chat_KEY_FILTER_DEFAULT_INFO",o);
    }

    public void saveFilterConfig(String o) {
        PreferenceManager2.getInstance().putString("chat_KEY_FILTER_LIST_CONFIG",o);
    }
}
