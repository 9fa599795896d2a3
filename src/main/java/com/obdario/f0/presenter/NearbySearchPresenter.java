/*
 * Builds the list of search filters for a nearby-search screen and keeps the user's chosen values
 * in per-user preferences. Each show method first applies a cached JSON result from the AppCache
 * table with isCache true, then starts a network task whose success applies the fresh result with
 * isCache false. applyResult is the shared path for both: it flattens the filter groups into one
 * list of SearchParameterEntity, copies server-side conditions into SharePreferenceHelp keys
 * (network results only), fills in defaults and current selections from SpHelper, shows the
 * dialog, and stores the fresh JSON back in the cache. start must run before any show method,
 * because they all read cacheDao, and the same presenter also runs the user-list and banner
 * requests for a list view.
 */
package com.obdario.f0.presenter;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.prefs.SpHelper;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.cache.AppCache;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.asynctask.DynamicBannerTask;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.model.entity.Province;
import com.obdario.nearby.asynctask.SearchAsyncTask;
import com.obdario.nearby.asynctask.SearchItemTask;
import com.obdario.nearby.asynctask.SearchUserListTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.model.bean.SearchItemResult;
import com.obdario.nearby.model.bean.SearchParameterListBean;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Each constructor binds only one view, so one of filterView and listView stays null. Each
 * callback checks its view for null before using it.
 */
public class NearbySearchPresenter implements SearchPresenter {
    /**
     * Created in start() for the database name of the session user at that moment. Every cache
     * read and write in this class goes through it.
     */
    private AppCache cacheDao;
    /**
     * Set only by the filter-view constructor and cleared by detachView. Callbacks that finish
     * later see null and skip the view update.
     */
    private SearchFilterView filterView;
    /**
     * Set only by the list-view constructor. searchUsers and showSearchError report to this view
     * alone.
     */
    private SearchView2 listView;
    /**
     * Holds the entity most recently loaded by a show method, or null if that key had no cached
     * row. Each show method overwrites it, so a callback uses its own captured copy instead of
     * reading this field.
     */
    private          AppCacheEntity cacheEntity;

    /**
     * The view gets this presenter through setPresenter, so the view can call back into it once
     * construction returns.
     */
    public NearbySearchPresenter(SearchFilterView filterView) {
        this.filterView = filterView;
        filterView.setPresenter(this);
    }

    /**
     * Used by the result-list screen. filterView stays null, so filter-dialog updates from
     * applyResult are skipped for this instance.
     */
    public NearbySearchPresenter(SearchView2 listView) {
        this.listView = listView;
        listView.setPresenter(this);
    }

    @Override
    public void start() {
        // The AppCache is opened per user database. Data cached for one user is never read under
        // another database name.
        cacheDao = new AppCache(AppSession.getInstance().getUsersDbName());
    }

    @Override
    public void detachView() {
        // After detach, pending callbacks skip the view calls. applyResult still writes
        // preferences and the cache, because those steps do not depend on the views.
        filterView = null;
        listView = null;
    }

    @Override
    public void showTip(String searchItemUrl) {
        // applyResult writes under this same key when the page style is not "2" and searchItemUrl
        // equals "1". This read therefore finds the JSON saved by an earlier network success for
        // that case.
        cacheEntity = cacheDao.findByKey2("KEY_SEARCH_SAMPLE_PARMEAR");
        if (cacheEntity != null) {
            String json = cacheEntity.getJson();
            // If the JSON cannot be parsed, applyResult gets null and returns at once. Only the
            // network request then fills the dialog.
            SearchResult cacheResult = new GsonParser().parse(json, SearchResult.class);
            applyResult(searchItemUrl, cacheEntity, cacheResult, true);
            Logger.debugTagged("NearBySearchPresenter", "缓存数据:" + cacheEntity.getJson());
        } else {
            Logger.debugTagged("NearBySearchPresenter", "无缓存数据");
        }
        Logger.debugTagged("NearBySearchPresenter", "缓存数据完后，继续网络请求");
        // The callback reuses the entity loaded above, so a later show call that reloads the
        // field does not change which entity this response reuses. Cached data is applied first
        // with isCache true, and the network result is applied afterwards and rebuilds the dialog.
        final AppCacheEntity requestEntity = cacheEntity;
        new SearchAsyncTask(new AsyncTaskCallback<SearchResult>() {
            @Override
            public void doAfterAscTaskSuccess(SearchResult searchResult) {
                Logger.debugTagged("NearBySearchPresenter", "网络请求成功");
                // isCache false makes applyResult save the server conditions and write this
                // response's JSON into the captured entity. If nothing was cached, a new entity is
                // created.
                applyResult(searchItemUrl, requestEntity, searchResult, false);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                Logger.debugTagged("NearBySearchPresenter", "网络请求失败");
                // A failed request leaves any dialog already built from cache on screen and only
                // reports the error.
                if (filterView != null) {
                    filterView.showNetError(netResult);
                }
            }
        }, searchItemUrl).execute();
    }

    @Override
    public void hideLoading() {
        // Reads city.json off the main thread. It then builds two parallel lists: province names,
        // and the list of cities for each province. Index 0 of both lists is a synthetic "不限"
        // entry, so index i in one list always matches index i in the other. For example, an asset
        // with 2 provinces gives 3 names and 3 city lists.
        new AsyncTask<Void, String, AssetJsonData>() {

            @Override
            protected AssetJsonData doInBackground(Void... params) throws JSONException {
                // Missing or empty asset text returns null, and onPostExecute then shows nothing.
                String jsonStr = DeviceHelper.readAssetText("city.json");
                if (!ListUtils.isEmpty(jsonStr)) {
                    return new Gson().fromJson(jsonStr, AssetJsonData.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(AssetJsonData json) {
                super.onPostExecute(json);
                try {
                    if (json != null) {
                        List<Province> provinceList = json.DATA;
                        if (ListUtils.isNotEmpty(provinceList)) {
                            List<String> provinceNames = new ArrayList<>();
                            ArrayList<List<String>> cityNameMapping = new ArrayList<>();
                            // This Province is built only to supply the leading "不限" name and its
                            // one-item city list. It is never added to provinceList.
                            Province province = new Province();
                            province.setProvince("不限");
                            ArrayList<String> cityEntityMapping = new ArrayList<>();
                            cityEntityMapping.add("不限");
                            province.setCityArray(cityEntityMapping);
                            provinceNames.add(province.getProvince());
                            cityNameMapping.add(province.getCityArray());

                            if (ListUtils.isNotEmpty(provinceList)) {
                                for (Province p : provinceList) {
                                    // Here the fields state and cities are read directly, while
                                    // the synthetic entry above uses its getters.
                                    provinceNames.add(p.state);
                                    cityNameMapping.add(p.cities);
                                }
                            }
                            if (filterView != null) {
                                // Reached only when the asset held at least one province, so the
                                // view never gets just the "不限" row.
                                filterView.showFilterOptions(provinceNames, cityNameMapping);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the lists is printed and swallowed, and the view
                    // is not updated.
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    @Override
    public void showFilterParams(List<SearchParameterEntity> list) {
        // Saves the chosen name and value for each filter under per-user keys built by nameKey and
        // valueKey. For example, key "age" becomes KEY_NEARBY_age_NAME and KEY_NEARBY_age_VALUE.
        // applyResult reads these same keys back as the current selection.
        for (SearchParameterEntity entity : list) {
            SpHelper.getInstance().putStringCommit(getUserId(), nameKey(entity.getKey()), entity.getName());
            SpHelper.getInstance().putStringCommit(getUserId(), valueKey(entity.getKey()), entity.getValue());
        }
    }

    /**
     * 异步加载网络请求
     */
    @Override
    public void showSearchTip(String searchItemUrl) {
        // Same flow as showTip, but it uses the key that applyResult writes when the page style is
        // not "2" and searchItemUrl is not "1".
        cacheEntity = cacheDao.findByKey2("KEY_SEARCH_PARMEAR");
        if (cacheEntity != null) {
            String json = cacheEntity.getJson();
            SearchResult cacheResult = new GsonParser().parse(json, SearchResult.class);
            applyResult(searchItemUrl, cacheEntity, cacheResult, true);
            Logger.debugTagged("NearBySearchPresenter", "缓存数据:" + cacheEntity.getJson());
        } else {
            Logger.debugTagged("NearBySearchPresenter", "无缓存数据");
        }
        Logger.debugTagged("NearBySearchPresenter", "缓存数据完后，继续网络请求");
        final AppCacheEntity requestEntity = cacheEntity;
        new SearchAsyncTask(new AsyncTaskCallback<SearchResult>() {
            @Override
            public void doAfterAscTaskSuccess(SearchResult searchResult) {
                Logger.debugTagged("NearBySearchPresenter", "网络请求成功");
                applyResult(searchItemUrl, requestEntity, searchResult, false);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                Logger.debugTagged("NearBySearchPresenter", "网络请求失败");
                if (filterView != null) {
                    filterView.showNetError(netResult);
                }
            }
        }, searchItemUrl).execute();
    }


    @Override
    public void showEmptyHint(String searchItemUrl) {
        // Reads the cache row that applyResult writes when the page style is "2". That JSON has
        // the SearchItemResult shape, with ordinary split into hot and senior groups. It has to be
        // flattened into a SearchResult before applyResult can use it.
        cacheEntity = cacheDao.findByKey2("KEY_SEARCH_NEW_PARMEAR");
        if (cacheEntity != null) {
            String json = cacheEntity.getJson();
            SearchItemResult cacheResult = new GsonParser().parse(json, SearchItemResult.class);
            if (cacheResult != null) {
                // jsonData is carried over unchanged, so a later save still stores the original
                // SearchItemResult JSON under the new-style key.
                SearchResult searchResult = new SearchResult();
                searchResult.jsonData = cacheResult.jsonData;
                searchResult.data = new SearchParameterListBean();
                if(cacheResult.data!=null) {
                    searchResult.data.condition_info = cacheResult.data.condition_info;
                    searchResult.data.dialog = cacheResult.data.dialog;
                    searchResult.data.option_tips = cacheResult.data.option_tips;
                    searchResult.data.show_local_limit = cacheResult.data.show_local_limit;
                    searchResult.data.senior = cacheResult.data.senior;
                    searchResult.data.search_basie_icon = cacheResult.data.search_basie_icon;
                    searchResult.data.search_advanced_icon = cacheResult.data.search_advanced_icon;
                    // The first condition always holds, because data was created just above. Only
                    // a non-null ordinary in the cached data decides this branch.
                    if(searchResult.data.ordinary == null && cacheResult.data.ordinary != null) {
                        searchResult.data.ordinary = new ArrayList<>();
                        if(cacheResult.data.ordinary.getHot() != null){
                            for(SearchParameterEntity entity : cacheResult.data.ordinary.getHot()){
                                // Hot entries are tagged "1" and placed before senior entries,
                                // which are tagged "2". The tags are set on the parsed objects
                                // themselves, which then go into the merged list.
                                entity.setHotOrOther("1");
                            }
                            searchResult.data.ordinary.addAll(cacheResult.data.ordinary.getHot());
                        }
                        if(cacheResult.data.ordinary.getSenior() != null){
                            for(SearchParameterEntity entity : cacheResult.data.ordinary.getSenior()){
                                entity.setHotOrOther("2");
                            }
                            searchResult.data.ordinary.addAll(cacheResult.data.ordinary.getSenior());
                        }
                    }
                }
                // Skipped when the cached JSON did not parse, but the raw JSON is still logged
                // below.
                applyResult(searchItemUrl, cacheEntity, searchResult, true);
            }
            Logger.debugTagged("NearBySearchPresenter", "缓存数据:" + cacheEntity.getJson());
        } else {
            Logger.debugTagged("NearBySearchPresenter", "无缓存数据");
        }
        Logger.debugTagged("NearBySearchPresenter", "缓存数据完后，继续网络请求");
        final AppCacheEntity requestEntity = cacheEntity;
        new SearchItemTask(new AsyncTaskCallback<SearchItemResult>() {
            @Override
            public void doAfterAscTaskSuccess(SearchItemResult searchResult) {
                // A null result or null data ends the callback silently: no dialog rebuild, no
                // error shown, and no cache write.
                if(searchResult == null) return;
                if(searchResult.data == null) return;
                Logger.debugTagged("NearBySearchPresenter", "网络请求成功");
                // Same flattening as the cached branch above, with hot items tagged "1" first and
                // senior items tagged "2" after them.
                SearchResult mergedResult = new SearchResult();
                mergedResult.jsonData = searchResult.jsonData;
                mergedResult.data = new SearchParameterListBean();
                mergedResult.data.condition_info = searchResult.data.condition_info;
                mergedResult.data.show_local_limit = searchResult.data.show_local_limit;
                mergedResult.data.dialog = searchResult.data.dialog;
                mergedResult.data.option_tips = searchResult.data.option_tips;
                mergedResult.data.senior = searchResult.data.senior;
                mergedResult.data.search_basie_icon = searchResult.data.search_basie_icon;
                mergedResult.data.search_advanced_icon = searchResult.data.search_advanced_icon;
                if(mergedResult.data.ordinary == null && searchResult.data.ordinary != null) {
                    mergedResult.data.ordinary = new ArrayList<>();
                    if(searchResult.data.ordinary.getHot() != null){
                        for(SearchParameterEntity entity : searchResult.data.ordinary.getHot()){
                            entity.setHotOrOther("1");
                        }
                        mergedResult.data.ordinary.addAll(searchResult.data.ordinary.getHot());
                    }
                    if(searchResult.data.ordinary.getSenior() != null){
                        for(SearchParameterEntity entity : searchResult.data.ordinary.getSenior()){
                            entity.setHotOrOther("2");
                        }
                        mergedResult.data.ordinary.addAll(searchResult.data.ordinary.getSenior());
                    }
                }
                // Passed with isCache false, so this merged result is saved. Its jsonData is the
                // raw network JSON that the cached branch parses on the next call.
                applyResult(searchItemUrl, requestEntity, mergedResult, false);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                Logger.debugTagged("NearBySearchPresenter", "网络请求失败");
                if (filterView != null) {
                    filterView.showNetError(netResult);
                }
            }
        }, searchItemUrl).execute();
    }


    /**
     * 应用结果到界面
     */
    private void applyResult(String searchItemUrl, AppCacheEntity cacheEntity, SearchResult searchResult, boolean isCache) {
        // Either null check stops the method before anything is written or shown, so a bad result
        // leaves the old dialog and the old cache in place.
        if (searchResult == null) return;
        if(searchResult.data == null) return;
        // The final order is: ordinary entries (level 0), then an optional tip row, then senior
        // entries (level 1). The dialog receives this order as-is.
        List<SearchParameterEntity> searchParameterEntity = new ArrayList<>();
        // Runs for cached and network results alike. Only the exact string "1" stores true; null,
        // empty or any other value stores false for this user.
        if(StringUtils2.isNotEmpty(searchResult.data.show_local_limit) && "1".equals(searchResult.data.show_local_limit)){ //显示地区选择
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("key_search_area_limit_"+ AppSession.getInstance().getUserId(), true);
        }else{
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("key_search_area_limit_"+ AppSession.getInstance().getUserId(), false);
        }

        // level 0 基础版，1 高级版
        if (ListUtils.isNotEmpty(searchResult.data.ordinary)) {
            for (SearchParameterEntity parameter : searchResult.data.ordinary) {
                parameter.setLevel(0);
            }
            searchParameterEntity.addAll(searchResult.data.ordinary);
        }
        if (ListUtils.isNotEmpty(searchResult.data.senior)) {
            // The tip row is an empty entity with viewType 1. It is added only when option_tips is
            // "1" and there is at least one senior entry, and it sits just before them.
            if("1".equals(searchResult.data.option_tips)){
                SearchParameterEntity entity = new SearchParameterEntity();
                entity.setViewType(1);
                searchParameterEntity.add(entity);
            }
            for (SearchParameterEntity parameter : searchResult.data.senior) {
                parameter.setLevel(1);
            }
            searchParameterEntity.addAll(searchResult.data.senior);
        }

        // 数据填充
        if(!isCache){
            // Only network results reach this block, so a cached apply leaves every stored
            // selection as it was. A null or empty condition_info skips both passes.
            HashMap<String, String> conditionInfo = searchResult.data.condition_info;
            if (conditionInfo != null && CollectionUtils.isNotEmpty(conditionInfo)) {
                for (SearchParameterEntity entity : searchParameterEntity) {
                    // Entities with is_auto "1" take their server value only if it is non-empty
                    // and they have options. saveSelectedValue then writes the name/value pair
                    // that the final loop reads back as the current choice.
                    if ("1".equals(entity.getIs_auto())) {
                        String value = conditionInfo.get(entity.getKey());
                        if (StringUtils2.isNotEmpty(value) && CollectionUtils.isNotEmpty(entity.getOptions())) {
                            saveSelectedValue(entity, value);
                        }
                    }
                }

                // The second pass copies conditions for the listed keys into fixed
                // SharePreferenceHelp keys; any other key is ignored here. For most keys, an empty
                // value or "0" means "no restriction" and stores a fallback.
                for (SearchParameterEntity entity : searchParameterEntity) {
                    String value;
                    switch (StringUtils2.nullToEmpty(entity.getKey())) {
                        // For job, the stored value is the raw server value, or "不限" when it is
                        // empty or "0".
                        case "job":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB"+AppSession.getInstance().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB"+AppSession.getInstance().getUserId(), "不限");
                            }
                            break;
                        case "gender":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex"+AppSession.getInstance().getUserId(), value);
                            } else {
                                // With no gender condition, the stored value falls back to
                                // CommonUtils.getSearchGender(), with null turned into an empty
                                // string.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex"+AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGender()));
                            }
                            break;
                        case "income":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value) && !"0".equals(value)) {
                                // Stores the value, then the name of the first option with that
                                // value. If no option matches, the name key keeps whatever it held
                                // before.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+AppSession.getInstance().getUserId(), value);
                                if (ListUtils.isNotEmpty(entity.getOptions())) {
                                    for (SearchParameterEntity.OptionsEntity option : entity.getOptions()) {
                                        if (option.getValue().equals(value)) {
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(option.getName()));
                                            break;
                                        }
                                    }
                                }
                            }else{
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+AppSession.getInstance().getUserId(), "不限");
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+AppSession.getInstance().getUserId(), "不限");
                            }
                            break;
                        case "education":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+AppSession.getInstance().getUserId(), value);
                                if (ListUtils.isNotEmpty(entity.getOptions())) {
                                    for (SearchParameterEntity.OptionsEntity option : entity.getOptions()) {
                                        if (option.getValue().equals(value)) {
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(option.getName()));
                                            break;
                                        }
                                    }
                                }
                            }else{
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+AppSession.getInstance().getUserId(), "不限");
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+AppSession.getInstance().getUserId(), "不限");
                            }
                            break;
                        case "avatar_verify":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value)) {
                                // For avatar_verify, "0" is kept as a real value. The key is not
                                // per user, and parseIntOrZero turns a non-numeric value into 0.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", StringUtil2.parseIntOrZero(value));
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", com.obdario.common.util.CommonUtils.getAvatarVerifyDefault());
                            }
                            break;
                        case "school":
                            // The school filter reads the "university" condition, not the entity
                            // key. edu.json is read only when that id differs from the stored one.
                            // If no university in the asset has that id, nothing is written.
                            value = conditionInfo.get("university");
                            if (StringUtils2.isNotEmpty(value) && !"0".equals(value)) {
                                if (!value.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_"+AppSession.getInstance().getUserId(), "不限"))) {
                                    String jsonStr = DeviceHelper.readAssetText("edu.json");
                                    if (!ListUtils.isEmpty(jsonStr)) {
                                        List<UniversityBean> tempList = new Gson().fromJson(jsonStr,
                                                new TypeToken<List<UniversityBean>>() {
                                                }.getType());
                                        for (UniversityBean universityBean : tempList) {
                                            if (value.equals(universityBean.getId())) {
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_"+AppSession.getInstance().getUserId(), universityBean.getId());
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_"+AppSession.getInstance().getUserId(), universityBean.getName());
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_"+AppSession.getInstance().getUserId(), "不限");
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_"+AppSession.getInstance().getUserId(), "不限");
                            }
                            break;
                        case "location":
                            // Province and city are joined as "province|city", with a missing city
                            // becoming "不限". For example, a province with no city gives "P|不限". If
                            // that equals the default position text, the per-user key is removed
                            // instead of saved.
                            String province = conditionInfo.get("search_province");
                            String city = conditionInfo.get("search_city");
                            if (StringUtils2.isNotEmpty(province)) {
                                if (StringUtils2.isEmpty(city)) {
                                    city = "不限";
                                }
                                String position = StringUtils2.nullToEmpty(province) + "|" + city;
                                if(position.equals(CommonUtils.getSearchPositionText())){
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_"+AppSession.getInstance().getUserId());
                                }else{
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_"+AppSession.getInstance().getUserId(), position);
                                }
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_"+AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionText()));
                            }
                            break;
                        case "height":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+AppSession.getInstance().getUserId(), value);
                            } else {
                                // Height and age store the server range as-is. An empty value
                                // falls back to "150|200" or "18|80", the same full ranges that
                                // hasMoreData and formatRange treat as unrestricted.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+AppSession.getInstance().getUserId(), "150|200");
                            }
                            break;
                        case "age":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+AppSession.getInstance().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+AppSession.getInstance().getUserId(), "18|80");
                            }
                            break;
                        case "constellation":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION"+AppSession.getInstance().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION"+AppSession.getInstance().getUserId(), "不限");
                            }
                            break;
                        case "hometown":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils2.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_"+AppSession.getInstance().getUserId(), value);
                            } else {
                                // Hometown falls back to an empty string rather than "不限".
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_"+AppSession.getInstance().getUserId(), "");
                            }
                            break;
                    }
                }
            }
        }

        // Runs for cached and network results. Entities with options get their first option as the
        // default. Entities without options get "不限" defaults and, when a section is given,
        // generated numeric options.
        for (SearchParameterEntity parameter : searchParameterEntity) {
            Logger.debugTagged("NearBySearchPresenter", "for searchParameterEntity:"+parameter.getKey());
            if (ListUtils.isNotEmpty(parameter.getOptions())) {
                String displayName = parameter.getOptions().get(0).getName();
                String showValue = parameter.getOptions().get(0).getValue();

                parameter.setNameDefault(displayName);
                parameter.setValueDefault(showValue);

                // The stored selection wins. When nothing is stored for this user, the first
                // option's name and value are used.
                String name = SpHelper.getInstance().getStringFrom(getUserId(), nameKey(parameter.getKey()), displayName);
                String value = SpHelper.getInstance().getStringFrom(getUserId(), valueKey(parameter.getKey()), showValue);

                // Picks the first option whose value differs from the user's own gender and whose
                // name is not "不限". For example, with options 不限/"1"/"2" and user gender "1", "2"
                // is picked. It becomes the default, and also the current choice when no gender
                // name has been stored yet.
                if ("gender".equals(parameter.getKey())) { //如果是性别，第一次加载 默认的异性设置
                    String cachedGenderName = SpHelper.getInstance().getStringFrom(getUserId(), nameKey(parameter.getKey()), "");// 缓存的性别
                    String gender = ApplicationBase.getCurrentUserInfo().getGender(); //用户性别
                    for (SearchParameterEntity.OptionsEntity optionsEntity : parameter.getOptions()) {
                        Logger.debugTagged("NearBySearchPresenter", "gender:"+gender+",option:"+optionsEntity.getName());
                        if (optionsEntity.getValue().equals(gender)) {
                            continue;
                        }else if("不限".equals(optionsEntity.getName())){
                            continue;
                        }
                        Logger.debugTagged("NearBySearchPresenter", "name:"+cachedGenderName);
                        if (StringUtils2.isEmpty(cachedGenderName)) {//如果是空时候为默认设置
                            name = optionsEntity.getName();
                            value = optionsEntity.getValue();
                        }
                        displayName = optionsEntity.getName();
                        showValue = optionsEntity.getValue();
                        break;
                    }
                    Logger.debugTagged("NearBySearchPresenter", "最终性别为:"+name+",showValue:"+value);
                }else if("avatar_verify".equals(parameter.getKey())){
                    int avatar_verify = com.obdario.common.util.CommonUtils.getAvatarVerifyDefault();
                    for (SearchParameterEntity.OptionsEntity optionsEntity : parameter.getOptions()) {
                        if (StringUtils2.nullToEmpty(optionsEntity.getValue()).equals(avatar_verify + "")) {
                            displayName = optionsEntity.getName();
                            showValue = optionsEntity.getValue();
                            break;
                        }
                    }
                }

                // These calls replace the first-option defaults set above with any gender or
                // avatar_verify default found by the loops.
                parameter.setNameDefault(displayName);
                parameter.setValueDefault(showValue);

                parameter.setName(name);
                parameter.setValue(value);
            } else {
                // Without options, both the stored and the default selection fall back to "不限".
                String name = SpHelper.getInstance().getStringFrom(getUserId(), nameKey(parameter.getKey()), "不限");
                String value = SpHelper.getInstance().getStringFrom(getUserId(), valueKey(parameter.getKey()), "不限");

                parameter.setNameDefault("不限");
                parameter.setValueDefault("不限");

                parameter.setName(name);
                parameter.setValue(value);

                // A stored age limit other than "18|80" becomes the default value, and its label
                // is built with formatRange. For example, "20|30" with unit 岁 gives "20岁-30岁". The
                // unit comes from the third part of section when present.
                if ("age".equals(parameter.getKey())) {
                    String ageValue = PreferenceManager2.getInstance().getStringWithDefault("key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
                    if (!ageValue.equals("18|80")) {
                        parameter.setValueDefault(ageValue);
                        String unit = "岁";
                        if (StringUtils2.isNotEmpty(parameter.getSection())) {
                            String[] array = parameter.getSection().split("\\|");
                            if (ListUtils.isNotEmpty(array) && array.length == 3) {
                                unit = array[2];
                            }
                        }
                        parameter.setNameDefault(formatRange(ageValue, unit));
                    }
                }

                // A section such as "18|20|岁" produces the options 18岁, 19岁 and 20岁, with values
                // "18", "19" and "20". Age and height get a leading "不限" option.
                if (StringUtils2.isNotEmpty(parameter.getSection())) {
                    List<SearchParameterEntity.OptionsEntity> options = new ArrayList<>();
                    if ("age".equals(parameter.getKey()) || "height".equals(parameter.getKey())) {
                        options.add(newUnlimitedOption());
                    }
                    String[] sections = parameter.getSection().split("\\|");
                    if (ListUtils.isNotEmpty(sections) && sections.length == 3) {
                        // Both bounds must be integers; Integer.parseInt throws
                        // NumberFormatException on anything else, and applyResult stops there.
                        // Start greater than end produces no numeric options.
                        int start = Integer.parseInt(sections[0]);
                        int end = Integer.parseInt(sections[1]);
                        parameter.setUnit(sections[2]);
                        for (int i = start; i <= end; i++) {
                            SearchParameterEntity.OptionsEntity searchDetailOption = new SearchParameterEntity.OptionsEntity();
                            searchDetailOption.setName(i + sections[2]);
                            searchDetailOption.setValue(String.valueOf(i));
                            options.add(searchDetailOption);
                        }
                    }
                    // Options are replaced even when section does not have exactly three parts.
                    // The list then holds only the "不限" entry for age and height, or nothing for
                    // other keys.
                    parameter.setOptions(options);
                }
            }
        }
        
        // Called for both the cached and the network apply, so the dialog built from cache is
        // rebuilt when fresh data arrives.
        if(filterView != null){
            filterView.showFilterDialog(searchResult.data.dialog,searchParameterEntity,searchResult.data.search_basie_icon,searchResult.data.search_advanced_icon);
        }

        // A cached apply stops here, so the cache table is only ever rewritten from network data.
        if(isCache){
            return;
        }
        if (cacheEntity == null) {
            cacheEntity = new AppCacheEntity();
        }
        // Chooses the cache key: page style "2" uses the new-style key read by showEmptyHint.
        // Otherwise searchItemUrl "1" selects the key read by showTip, and any other value selects
        // the key read by showSearchTip.
        if(ApplicationBase.getAfterBean() != null && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getSearch_page_style()) && "2".equals(ApplicationBase.getAfterBean().getSearch_page_style())){
            cacheEntity.setKey("KEY_SEARCH_NEW_PARMEAR");
        }else {
            if ("1".equals(searchItemUrl)) {
                cacheEntity.setKey("KEY_SEARCH_SAMPLE_PARMEAR");
            } else {
                cacheEntity.setKey("KEY_SEARCH_PARMEAR");
            }
        }
        // The JSON is set even when empty, but it is inserted only when non-empty. An empty
        // response therefore leaves the stored row unchanged.
        cacheEntity.setJson(searchResult.jsonData);
        if (StringUtils2.isNotEmpty(searchResult.jsonData)) {
            cacheDao.insertJsonData(cacheEntity);
        }
    }

    /**
     * For example, key "income" gives KEY_NEARBY_income_NAME. A null key gives
     * KEY_NEARBY_null_NAME through string concatenation.
     */
    private String nameKey(String key) {
        return "KEY_NEARBY_" + key + "_NAME";
    }

    private String valueKey(String key) {
        return "KEY_NEARBY_" + key + "_VALUE";
    }

    /**
     * Read on every call, so all SpHelper keys follow the user of the current session.
     */
    private String getUserId() {
        return AppSession.getInstance().getUserId();
    }

    /**
     * Both name and value are "不限", matching the defaults given to entities without options.
     */
    private SearchParameterEntity.OptionsEntity newUnlimitedOption() {
        SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
        optionsEntity.setName("不限");
        optionsEntity.setValue("不限");
        return optionsEntity;
    }

    /**
     * Finds the display name for a stored value, first by exact option match. For type "2" it then
     * tries a range "a|b". Nothing is written unless a name is found, so an unmatched value keeps
     * the previous selection.
     */
    private void saveSelectedValue(SearchParameterEntity entity, String value) {
        if (StringUtils2.isEmpty(value)) return;
        String name = "";
        for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
            if (value.equals(optionsEntity.getValue())) {
                name = optionsEntity.getName();
                break;
            }
        }
        // Each end of the range is matched to an option name. For example, value "3|5" with option
        // 3 named A and option 5 named B gives "A-B". Equal names collapse to one, and if either
        // end has no match, no name is found.
        if (StringUtils2.isEmpty(name) && "2".equals(entity.getType())) {
            String[] arr = value.split("\\|");
            if(arr.length > 1) {
                String temp = "";
                String tempName = "";
                //从service的value中找到service的name(start)
                for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                    if (arr[0].equals(optionsEntity.getValue())) {
                        temp = optionsEntity.getName();
                        break;
                    }
                }
                //从service的value中找到service的name(end)
                for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                    if (arr[1].equals(optionsEntity.getValue())) {
                        tempName = optionsEntity.getName();
                        break;
                    }
                }

                if (StringUtils2.isNotEmpty(temp) && StringUtils2.isNotEmpty(tempName)) {
                    if (temp.equals(tempName)) {
                        name = temp;
                    } else {
                        name = temp + "-" + tempName;
                    }
                }
            }
        }

        // Name and value are written together, so the final loop in applyResult reads them back as
        // a consistent pair.
        if (StringUtils2.isNotEmpty(name)) {
            SpHelper.getInstance().putStringIn(getUserId(), nameKey(entity.getKey()), name);
            SpHelper.getInstance().putStringIn(getUserId(), valueKey(entity.getKey()), value);
        }
    }

    /**
     * Formats a "min|max" range with a unit. For example, "20|30" with 岁 gives "20岁-30岁", and
     * "25|25" gives "25岁". The full "18|80" range, a min of "不限", or input that is not exactly two
     * parts gives "不限".
     */
    private String formatRange(String value, String unit) {
        if (!StringUtil2.isEmpty2(value)) {
            String[] arr = value.split("\\|");
            if (ListUtils.isNotEmpty(arr) && arr.length == 2) {
                String min = StringUtil2.nullToEmpty(arr[0]);
                String max = StringUtil2.nullToEmpty(arr[1]);
                // This full-range check is hard-coded to 18 and 80, the same default age range
                // used elsewhere in this class.
                if (("不限".equals(min)) || ("18".equals(min) && "80".equals(max))) {
                    return "不限";
                } else if (min.equals(max)) {
                    return min + unit;
                } else {
                    return min + unit + "-" + max + unit;
                }
            }
        }
        return "不限";
    }

    @Override
    public boolean hasMoreData() {
        // A non-zero per-user key_is_search_ flag returns false at once. Otherwise, stored
        // conditions JSON is copied into the search preferences, and the method returns true if
        // any one of age, height, education, income or area was present.
        if (PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance().getUserId()) != 0)
            return false;
        String json = PreferenceManager2.getInstance().getString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isEmpty(json)) return false;
        MarriageConditionsNearlist marriageConditionsNearlist = new GsonParser().parse(json, MarriageConditionsNearlist.class);
        if (null == marriageConditionsNearlist) return false;
        boolean result = false;
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getAge())){
            if (marriageConditionsNearlist.getAge().equals("不限")) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+AppSession.getInstance().getUserId(), "18|80");
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+AppSession.getInstance().getUserId(), marriageConditionsNearlist.getAge());
            }
            result = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getHeight())){
            if (marriageConditionsNearlist.getHeight().equals("不限")) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+AppSession.getInstance().getUserId(), "150|200");
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+AppSession.getInstance().getUserId(), marriageConditionsNearlist.getHeight());
            }
            result = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getEducation())){
            if (marriageConditionsNearlist.getEducation().equals("不限")) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+AppSession.getInstance().getUserId(), "不限");
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+AppSession.getInstance().getUserId(), "不限");
            } else {
                // Education and income are expected as "id|name". A value without "|" writes
                // nothing but still sets result to true.
                if(marriageConditionsNearlist.getEducation().contains("|")){
                    String[] array =  marriageConditionsNearlist.getEducation().split("\\|");
                    if(ListUtils.isNotEmpty(array.length) && array.length >= 2){
                        String educationId = array[0];
                        String educationName = array[1];

                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+AppSession.getInstance().getUserId(), educationId);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+AppSession.getInstance().getUserId(), educationName);
                    }
                }
            }
            result = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getIncome())){
            if (marriageConditionsNearlist.getIncome().equals("不限")) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+AppSession.getInstance().getUserId(), "不限");
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+AppSession.getInstance().getUserId(), "不限");
            } else {
                if(marriageConditionsNearlist.getIncome().contains("|")){
                    String[] array =  marriageConditionsNearlist.getIncome().split("\\|");
                    if(ListUtils.isNotEmpty(array.length) && array.length >= 2){
                        String incomeId = array[0];
                        String incomeName = array[1];

                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+AppSession.getInstance().getUserId(), incomeId);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+AppSession.getInstance().getUserId(), incomeName);
                    }
                }
            }
            result = true;
        }
        // The area is written when either part is present, with the missing part left empty. For
        // example, only a province P gives "P|".
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getSearch_province()) || StringUtils2.isNotEmpty(marriageConditionsNearlist.getSearch_city())){
            String position = StringUtils2.nullToEmpty(marriageConditionsNearlist.getSearch_province()) + "|" + StringUtils2.nullToEmpty(marriageConditionsNearlist.getSearch_city());
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_"+AppSession.getInstance().getUserId(), position);
            result = true;
        }
        return result;
    }

    @Override
    public void searchUsers(Map<String,Object> paramsMap,int page, int pageSize, String nonce) {
        // The parameters are passed through unchanged. Success and failure go only to listView,
        // and are dropped if it is null or detached.
        new SearchUserListTask(new AsyncTaskCallback<SearchUserListResult>() {
            @Override
            public void doAfterAscTaskSuccess(SearchUserListResult searchResult) {
                if (listView != null) {
                    listView.showSearchResult(searchResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (listView != null) {
                    listView.showError(error);
                }
            }
        }, paramsMap, page,pageSize, nonce).execute();
    }

    @Override
    public void showSearchError(final String searchItemUrl) {
        // Runs the banner request for searchItemUrl. On success, listView receives the same URL
        // with the banner so it can tell which request it belongs to; on failure, listView shows
        // the error.
        new DynamicBannerTask(searchItemUrl, new AsyncTaskCallback<DynamicBannerResult>() {
            @Override
            public void doAfterAscTaskSuccess(DynamicBannerResult dynamicBannerResult) {
                if (listView != null) {
                    listView.showBanner(searchItemUrl, dynamicBannerResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (listView != null) {
                    listView.showError(netResult);
                }
            }
        }).execute();
    }

}
