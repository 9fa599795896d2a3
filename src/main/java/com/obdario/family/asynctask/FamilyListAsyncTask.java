/*
 * Fetches a family list page for the query, extra, tab type and family id given at construction,
 * and parses it with gson into a FamilyListBean. When the tab type is "title", the raw response is
 * also stored in the current user's AfterConfigStore under a key built from the family id. Failed
 * requests, blank bodies and malformed JSON all return null.
 */
package com.obdario.family.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.network.api.HttpClient;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.callback.AscTaskCallback;

public class FamilyListAsyncTask extends CallbackAsyncTask<String, Integer, FamilyListBean> {

    /**
     * These empty defaults are always replaced by the constructor arguments.
     */
    String queryParam = "";
    String queryExtra = "";
    String tabType = "";
    String familyId = "";

    public FamilyListAsyncTask(String queryParam, String queryExtra, String tabType, String familyId, AscTaskCallback cb) {
        super(cb);
        this.queryParam = queryParam;
        this.queryExtra = queryExtra;
        this.tabType = tabType;
        this.familyId = familyId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FamilyListBean doInBackground(String... params) {
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.getFamilyList(queryParam, queryExtra, tabType, familyId);
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        if (StringUtil2.isBlank(resultStr)){
            return null;
        }
        try {
            // the tab titles response is cached per user
            if("title".equals(tabType)){
                // The body is cached before gson parses it, so even a reply that later fails
                // parsing is stored; family id "12" gives the key KEY_FAMILYLIST_TAB_CACHE_12.
                AfterConfigStore.forUser(ApplicationBase.getCurrentUser().getUserid()).put("KEY_FAMILYLIST_TAB_CACHE_" + StringUtil2.nullToEmpty(familyId), resultStr);
            }
            return gson.fromJson(resultStr, FamilyListBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
