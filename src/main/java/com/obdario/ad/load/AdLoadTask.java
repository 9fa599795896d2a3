/*
 * Downloads one ad by id, stores it locally, and then reports its fields to a DataCallback.
 * doInBackground does the request and the insert-or-update through AdInfoDao, and also keeps the
 * parsed fields in instance fields. onPostExecute reads those fields into a map. The result code
 * stays -1 unless the response succeeds with status 200 and JSON errno 0, and the DAO can be
 * built.
 */
package com.obdario.ad.load;

import com.google.gson.Gson;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.db.DatabaseManager;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.activity.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadTask extends AsyncTask<String, Integer, Integer> {

    private DataCallback callback;
    /**
     * These fields start as empty strings, so a failed load still sends non-null values in the
     * result map.
     */
    private String adId = "";
    private String url = "";
    private String duration = "";
    private String type = "";
    private String content = "";
    private String style = "";
    private String src = "";
    private String href = "";
    private String showFront = "";

    public AdLoadTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Stays -1 on network failure, non-200 status, JSON errors, a non-zero errno or a DAO that
        // cannot be built.
        int errno = -1;
        JSONObject obj;
        // Only the first argument is used; any further ids passed to load are ignored.
        adId = strings[0];
        HttpClient.ApiResponse response = ApiRequests.getAdById(strings[0]);
        if (response.success && response.code == 200) {
            try {
                obj = new JSONObject(response.body);
                if (obj.has("errno") && obj.getInt("errno") == 0) {
                    AdInfoDao adInfoDao = null;
                    try {
                        // Any failure to open the database is swallowed, and the adInfoDao != null
                        // check below then skips parsing and saving.
                        adInfoDao = new AdInfoDao(DatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
                    } catch (Exception e) {
                    }
                    if (adInfoDao != null) {
                        errno = obj.getInt("errno");
                        url = obj.getString("url");
                        duration = obj.getString("duration");
                        // Set to "1" regardless of what the server sent.
                        type = "1";
                        content = obj.getString("content");
                        style = obj.getString("style");
                        src = obj.getString("src");
                        showFront = obj.getString("show_front");
                        href = obj.getString("href");
                        // The whole response object goes to Gson, and then id is overwritten with
                        // the requested id so lookups by that id match.
                        AdInfo adInfo = new Gson().fromJson(obj.toString(), AdInfo.class);
                        adInfo.setId(adId);
                        AdInfo oldAdinfo = adInfoDao.findAdInfoById(strings[0]);
                        if (oldAdinfo != null) {
                            // The stored ad_tag is carried over to the new record before updating,
                            // so a refresh keeps the local tag.
                            adInfo.setAd_tag(oldAdinfo.getAd_tag());
                            adInfoDao.updateAdInfo(adInfo);
                        } else {
                            adInfoDao.saveAdInfo(adInfo);
                        }

                    }
                }
            } catch (JSONException e) {
            }
        }
        // A JSONException part-way through still leaves errno at 0 if it was already assigned,
        // with any fields set before the error.
        return errno;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        Map<String,Object> map=new HashMap<>();
        map.put("resultCode",integer);
        map.put("url",url);
        map.put("duration",duration);
        map.put("id",adId);
        map.put("type",type);
        map.put("content",content);
        map.put("style",style);
        map.put("src",src);
        map.put("src",src);
        map.put("href",href);
        map.put("show_front",showFront);
        if(callback!=null){
            // The callback gets MainTabActivity.homeIndex as its first argument and the map, whose
            // "resultCode" is the value from doInBackground.
            callback.onDataLoaded(MainTabActivity.homeIndex, map);
        }
    }

    /** 按广告 id 拉取广告详情并存入数据库（后台执行） */
    public void load(String[] ids) {
        // Starts the task with the ids; only ids[0] is requested.
        execute(ids);
    }
}
