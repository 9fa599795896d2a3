/*
 * Loads blog entries for the user id in params[0], requesting with the arguments "0" and "100",
 * and captures the server's "count" value alongside them. doInBackground reads the reply as JSON,
 * requires an "errno" of 0, and maps the "data" array into BlogBaseEntity objects with Gson. The
 * count is stored in a field that onPostExecute reads later, so both travel together in the
 * callback map. The callback is held through a WeakReference; MyInfoActivity receives id 4 and
 * UserInfoDetailActivity id 13.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.OperateJson;
import com.obdario.common.util.StringUtil;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.view.MyInfoActivity;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 请求微博列表
 */
public class GetBlogBaseAsynctask extends AsyncTask<String, Integer, ArrayList<BlogBaseEntity>> {

    /**
     * Weakly held so this task does not keep the activity from being garbage collected; once it is
     * collected the result is dropped.
     */
    private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;
    private int taskId = 0;
    /**
     * Written in doInBackground and read in onPostExecute; it stays "" if the reply has no "errno"
     * or reading "count" fails.
     */
    private String count = "";

    public GetBlogBaseAsynctask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
        mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);

        this.taskId = taskId;
    }

    @Override
    protected ArrayList<BlogBaseEntity> doInBackground(String... params) {

        String userid = params[0];

        // An empty list is returned whenever the request, the JSON read or the errno check fails.
        ArrayList<BlogBaseEntity> list = new ArrayList<BlogBaseEntity>();

        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.requestBlogBase(userid, "0", "100");
        if (requestCallBackInfo.RequestStatus) {
            if (requestCallBackInfo.ServerStatusCode == 200 && requestCallBackInfo.ServerCallBackInfo != null) {

                JSONObject docsss = OperateJson.ReadJsonString(requestCallBackInfo.ServerCallBackInfo, false);
                if (docsss != null) {

                    Gson gson = new Gson();

                    // Starts at -1 so a reply whose errno cannot be read counts as failure and the
                    // list stays empty.
                    int errno = -1;

                    if (docsss.has("errno")) {
                        try {
                            errno = docsss.getInt("errno");
                            // Shares one try block with errno: if "count" is missing, getString
                            // throws after errno was already set, so with errno 0 the list is
                            // still parsed while count stays "".
                            count = docsss.getString("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (errno == 0) {
                            // 解析微博列表信息
                            if (docsss.has("data")) {
                                JSONArray array = OperateJson.getJSONArray(docsss, "data");
                                if (array != null && !StringUtil.stringEmpty(array.toString())) {
                                    // The anonymous TypeToken carries the generic type, which Gson
                                    // needs in order to build ArrayList<BlogBaseEntity> instead of
                                    // a list of untyped maps.
                                    list = gson.fromJson(array.toString(), new TypeToken<ArrayList<BlogBaseEntity>>() {
                                    }.getType());

                                }
                            }
                        }
                    }

                }
            }
        }

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<BlogBaseEntity> result) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", result);
        map.put("count", count);

        if (mIAscTaskCallBackWeakReference != null) {

            // get() returns null once the activity has been collected, and the result is then
            // discarded without a callback.
            IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
            if (iAscTaskCallBack != null) {

                if (iAscTaskCallBack instanceof MyInfoActivity) {
                    // 我的资料
                    iAscTaskCallBack.doAfterAscTask(4, map);
                }

                if (iAscTaskCallBack instanceof UserInfoDetailActivity) {
                    // 用户详细资料
                    iAscTaskCallBack.doAfterAscTask(13, map);
                }
            }
        }

    }
}
