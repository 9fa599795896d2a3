/*
 * Reads cached search parameter definitions from the app cache table and stores the user's chosen
 * values in preferences, scoped to the current user id. loadSearchParams picks one of two cached
 * JSON shapes according to the search page style, keeps only auto parameters, and resets their
 * level. The default, change-check and save methods all start from that list. Defaults come from
 * each parameter's first option and are overridden by saved values under keys from
 * buildSavedValueKey. A separate per-user entry holds a JSON set of changed keys, which
 * addSearchChangeKeys merges into and clearSearchChangeData empties.
 */
package com.obdario.f0.util;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.model.bean.SearchItemResult;
import com.obdario.nearby.model.bean.SearchParameterListBean;
import com.obdario.nearby.model.bean.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 搜索页参数缓存
 */
public class SearchParamCache {

    /**
     * 构建保存搜索值所用的 key
     */
    public static String buildSavedValueKey(String key) {
        // For example, key "age" gives "KEY_NEARBY_age_VALUE". A null key becomes
        // "KEY_NEARBY_null_VALUE" through Java string concatenation.
        return "KEY_NEARBY_" + key + "_VALUE";
    }

    /**
     * 读取缓存的搜索参数列表（只保留 is_auto 为 "1" 的参数）
     */
    public static ArrayList<SearchParameterEntity> loadSearchParams() {
        ArrayList<SearchParameterEntity> parameterEntities = new ArrayList<>();
        // Only a style of exactly "2" reads the grouped format with hot and senior lists. A
        // missing after-bean or any other style falls back to the flat sample format.
        if (com.obdario.control.init.ApplicationBase.getAfterBean() != null &&
                !StringUtils2.isEmpty(com.obdario.control.init.ApplicationBase.getAfterBean().getSearch_page_style()) &&
                "2".equals(com.obdario.control.init.ApplicationBase.getAfterBean().getSearch_page_style())) {
            // With no cache entry, the method returns an empty list.
            AppCacheEntity appCacheEntity = AppCacheDao.getInstance().findByKey("KEY_SEARCH_NEW_PARMEAR");
            if (appCacheEntity != null) {
                String json = appCacheEntity.getJson();
                SearchItemResult searchItemResult = new GsonParser().parse(json, SearchItemResult.class);
                if (searchItemResult != null && ListUtils.isNotEmpty(searchItemResult.data) && ListUtils.isNotEmpty(searchItemResult.data.ordinary)) {
                    if (searchItemResult.data.ordinary.hot != null && ListUtils.isNotEmpty(searchItemResult.data.ordinary.hot)) {
                        // Hot entries are added before senior ones, so they come first in the
                        // result. A key present in both groups is added twice.
                        for (SearchParameterEntity parameterEntity : searchItemResult.data.ordinary.hot) {
                            // The level is reset on every parsed entry, including those the
                            // is_auto check then drops.
                            parameterEntity.setLevel(0);
                            // Only an is_auto of exactly "1" is kept. Null or any other value is
                            // skipped.
                            if ("1".equals(parameterEntity.getIs_auto())) {
                                parameterEntities.add(parameterEntity);
                            }
                        }
                    }
                    if (searchItemResult.data.ordinary.senior != null && ListUtils.isNotEmpty(searchItemResult.data.ordinary.senior)) {
                        for (SearchParameterEntity parameterEntity : searchItemResult.data.ordinary.senior) {
                            parameterEntity.setLevel(0);
                            if ("1".equals(parameterEntity.getIs_auto())) {
                                parameterEntities.add(parameterEntity);
                            }
                        }
                    }
                }
            }
        } else {
            // The flat format keeps its parameters in a single ordinary list.
            AppCacheEntity appCacheEntity = AppCacheDao.getInstance().findByKey("KEY_SEARCH_SAMPLE_PARMEAR");
            if (appCacheEntity != null) {
                String json = appCacheEntity.getJson();
                SearchResult searchResult = new GsonParser().parse(json, SearchResult.class);
                if (searchResult != null && ListUtils.isNotEmpty(searchResult.data) && ListUtils.isNotEmpty(searchResult.data.ordinary)) {
                    for (SearchParameterEntity parameterEntity : searchResult.data.ordinary) {
                        parameterEntity.setLevel(0);
                        if ("1".equals(parameterEntity.getIs_auto())) {
                            parameterEntities.add(parameterEntity);
                        }
                    }
                }
            }
        }
        // The result is never null. It is empty when the cache is missing or nothing matches.
        return parameterEntities;
    }

    /**
     * 获取所有搜索参数的默认值映射（key → value）
     * 优先取上次保存的值，没有则取 options 第一个
     */
    public static HashMap<String, String> getDefaultSearchValues() {
        ArrayList<SearchParameterEntity> searchParameterEntities = loadSearchParams();
        HashMap<String, String> values = new HashMap<>();
        if (ListUtils.isEmpty(searchParameterEntities)) return values;
        for (SearchParameterEntity parameterEntity : searchParameterEntities) {
            // Parameters without options are left out of the map entirely.
            if (ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                String value = parameterEntity.getOptions().get(0).getValue();
                // A saved value wins over the first option. If the first option is "0" and "3" was
                // saved, the map gets "3"; with nothing saved, it gets "0". For duplicate keys,
                // the later entry overwrites the earlier one.
                String saveValue = getSavedValue(parameterEntity.getKey(), value);
                values.put(parameterEntity.getKey(), saveValue);
            }
        }
        return values;
    }

    /**
     * 检查用户是否修改过任何搜索参数（保存值 ≠ 默认值）
     */
    public static boolean hasChangedValues() {
        ArrayList<SearchParameterEntity> searchParameterEntities = loadSearchParams();
        if (ListUtils.isEmpty(searchParameterEntities)) return false;
        for (SearchParameterEntity searchParameterEntity : searchParameterEntities) {
            if (ListUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                String value = searchParameterEntity.getOptions().get(0).getValue();
                String saveValue = getSavedValue(searchParameterEntity.getKey(), value);
                // nullToEmpty makes null and "" compare equal, so a null first option with nothing
                // saved does not count as a change.
                if (!StringUtils2.nullToEmpty(value).equals(StringUtils2.nullToEmpty(saveValue))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getSavedValue(String key, String defaultValue) {
        // The user id scopes the lookup, so after switching users a different set of saved values
        // is read.
        return PreferenceManager2.getInstance().getString(AppSession.getInstance().getUserId(), buildSavedValueKey(key), defaultValue);
    }

    public static String getSearchChangeData() {
        // Returns "" when nothing is stored.
        return PreferenceManager2.getInstance().getString(AppSession.getInstance().getUserId(), "KEY_NEARBY_SEARCH_CHANGE_DATA_KEY", "");
    }

    public static void clearSearchChangeData() {
        // Clearing writes an empty string rather than removing the entry, so later reads see "".
        PreferenceManager2.getInstance().putString(AppSession.getInstance().getUserId(), "KEY_NEARBY_SEARCH_CHANGE_DATA_KEY", "");
    }

    /**
     * 保存搜索参数值到本地
     */
    public static boolean saveSearchValues(JSONObject object) {
        ArrayList<SearchParameterEntity> searchParameterEntities = loadSearchParams();
        boolean hasData = false;
        if (ListUtils.isEmpty(searchParameterEntities)) return false;
        for (SearchParameterEntity parameterEntity : searchParameterEntities) {
            // optString gives "" for a missing key. Such keys are skipped, so their earlier saved
            // value stays in place.
            String saveValue = object.optString(parameterEntity.getKey());
            if (StringUtils2.isNotEmpty(saveValue)) {
                PreferenceManager2.getInstance().putString(AppSession.getInstance().getUserId(), buildSavedValueKey(parameterEntity.getKey()), saveValue);
                hasData = true;
            }
        }
        // Returns true only if at least one value was written.
        return hasData;
    }

    /**
     * 合并已更改的过滤项 key，JSON 序列化后保存
     */
    public static void addSearchChangeKeys(HashSet<String> keys) {
        GsonParser gson = new GsonParser();
        // The anonymous TypeToken subclass keeps the generic HashSet<String> type for Gson.
        java.lang.reflect.Type type = new TypeToken<HashSet<String>>() {
        }.getType();
        HashSet<String> oldKeys = gson.parseType(getSearchChangeData(), type);
        // A null parse result, for example when the stored string is empty, starts a new set.
        if (oldKeys == null) {
            oldKeys = new HashSet<>();
        }
        // An empty keys set writes nothing, so the stored data stays as it was.
        if (ListUtils.isNotEmpty(keys)) {
            // Set union drops duplicates: stored {a, b} plus {b, c} is saved as {a, b, c}.
            oldKeys.addAll(keys);
            String location = gson.toJsonString(oldKeys);
            PreferenceManager2.getInstance().putString(AppSession.getInstance().getUserId(), "KEY_NEARBY_SEARCH_CHANGE_DATA_KEY", location);
        }
    }
}
