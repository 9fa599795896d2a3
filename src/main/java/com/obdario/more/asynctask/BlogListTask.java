/*
 * Loads one page of a user's blog posts on a background thread and caches the raw post array in
 * the logged-in account's FriendDao. It then delivers the list with the server's total count to a
 * DataCallback. doInBackground fills totalCount as a side effect and onPostExecute reads it
 * afterwards, so the two steps share that field in AsyncTask's fixed order. QueryParams bundles a
 * user id, page, page size and a flag for callers.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.accost.cache.FriendDao;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BlogList异步加载任务
 */
public class BlogListTask extends AsyncTask<String, Integer, ArrayList<BlogBaseEntity>> {
    /**
     * Total count string taken from the reply and reported under "count". It stays empty when the
     * reply has no errno or the count field cannot be read.
     */
    private String       totalCount   = "";
    /**
     * Held weakly so the pending task does not keep the callback reachable. Delivery is skipped
     * once the callback has been collected.
     */
    private WeakReference<DataCallback> callbackRef;

    public BlogListTask(final DataCallback callback, final int what) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected ArrayList<BlogBaseEntity> doInBackground(String... params) {
        // params[0], the user id, is required, while page and page size are optional and default
        // to "0" and "5". For example, execute("42") asks for page 0 with 5 posts, and
        // execute("42","2") asks for page 2 with 5 posts.
        String userId = params[0];
        String page = "0";
        String pageSize = "5";
        if(params.length>1){
            page = params[1];
        }
        if(params.length>2){
            pageSize = params[2];
        }
        // Returned as is when the request, body, JSON or errno check fails, so callers get an
        // empty list rather than null on those paths.
        ArrayList<BlogBaseEntity> blogList = new ArrayList<BlogBaseEntity>();
        ApiResponse response = ApiRequests.getBlogGeneral(userId,page,pageSize);
        if(response.success && response.code == 200){
            String data = response.data;
            if (data != null) {
                JSONObject jsonAll = JsonUtils.parseJsonObject(data, false);
                if (jsonAll != null) {
                    Gson gson = new Gson();
                    // -1 marks a missing or unreadable errno, so the errno == 0 check below fails
                    // and no posts are parsed.
                    int errno = -1;
                    if (jsonAll.has("errno")) {
                        try {
                            // If errno is read but count is missing, the exception leaves
                            // totalCount empty while errno keeps its value, so posts can still be
                            // parsed.
                            errno = jsonAll.getInt("errno");
                            totalCount = jsonAll.getString("count") ;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (errno == 0 && jsonAll.has("data")) {
                            JSONArray jsonArray = JsonUtils.getJsonArray(jsonAll, "data");
                            if (jsonArray != null && !StringUtil2.isBlank(jsonArray.toString())) {
                                // The TypeToken subclass captures the generic
                                // ArrayList<BlogBaseEntity> type, which Gson needs to build typed
                                // elements instead of maps.
                                java.lang.reflect.Type type = new TypeToken<ArrayList<BlogBaseEntity>>() {
                                }.getType();
                                blogList = gson.fromJson(jsonArray.toString(), type);
                                // The userId entry in the FriendDao of the account stored under
                                // "userid" gets the raw array JSON when posts came back. It is set
                                // to an empty string when the parsed list is null or empty.
                                if(blogList != null && blogList.size()>0){
                                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateUserField(userId, jsonArray.toString());//保存新数据
                                }else {
                                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateUserField(userId, "");
                                }
                            }
                        }
                    }
                }
            }
        }
        return blogList;
    }

    // onPostExecute显示结果
    @Override
    protected void onPostExecute(ArrayList<BlogBaseEntity> result) {
        // Wraps the list under "list" and the total under "count". The event id passed to the
        // callback is fixed at 13.
        Map<String, Object> perform_map = new HashMap<String, Object>();
        perform_map.put("list", result);
        perform_map.put("count", totalCount);
        // Both the reference and get() are checked, so nothing is delivered if the callback was
        // collected while the request ran.
        if (callbackRef != null) {
            DataCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onDataLoaded(13, perform_map);
            }
        }
    }

    /**
     * 查询参数包装类
     */
    public static class QueryParams {
        /**
         * The defaults of page 0 and size 5 match doInBackground's defaults, but the only
         * constructor overwrites them.
         */
        private String userId;
        private int    page     = 0;
        private int    pageSize = 5;
        /**
         * Set from the constructor's queryMore argument and changeable through setFlag.
         */
        private boolean flag;

        public QueryParams(String userId,int page,int pagesize,boolean queryMore){
            this.userId = userId;
            this.page = page;
            this.pageSize = pagesize;
            this.flag = queryMore;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPage() {
            return page;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
