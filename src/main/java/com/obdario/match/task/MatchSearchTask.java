/*
 * Cancels a pending chat search on the server and reports the JSON errno to the calling screen.
 * The caller is held through a WeakReference, so a screen that has been collected is skipped. Only
 * BoySearchingActivity and AudioMatchActivity get the result, with code 2. When errno is 0, both
 * screens reset the pending-request flag, send the nearbyMatchStatusChange broadcast and post
 * event 4 to the DiscoverFragment channel. Any other callback type gets nothing.
 */
package com.obdario.match.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 男生找聊友搜索时取消
 *
 */
public class MatchSearchTask extends AsyncTask<Void, Integer, Integer> {

    /**
     * A weak reference, so a pending task does not keep the activity alive.
     */
    private WeakReference<DataCallback> activityRef;

    public MatchSearchTask(DataCallback mActivityRef) {
        activityRef = new WeakReference<DataCallback>(mActivityRef);
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // Returned unchanged when the request fails, the status is not 200, or the JSON cannot be
        // read.
        int errno = -1;
        JSONObject obj;
        HttpClient.ApiResponse response = ApiRequests.quitChat();
        if (response.success && response.code == 200) {
            try {
                obj = new JSONObject(response.body);
                // obj.get is cast straight to int, so a value that is not an Integer throws an
                // exception, and the JSONException handler below does not catch it.
                errno = (int)obj.get("errno");
            } catch (JSONException e) {
            }
        }
        return errno;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (activityRef != null) {
            DataCallback callback = activityRef.get();
            if (callback != null) {
                Map<String, Object> resultsMap = new HashMap();
                resultsMap.put("result", result);
                if (callback instanceof BoySearchingActivity) {
                    callback.onDataLoaded(2, resultsMap);
                    // The callback is told first, and then shared state is updated only on errno
                    // 0. The flag is static, so both screens clear the same pending request.
                    if (result == 0) {
                        BoySearchingActivity.sPendingMatchRequest = false;
                        Intent intent = new Intent(BroadcastActions.nearbyMatchStatusChange);
                        ApplicationBase.instance.sendBroadcast(intent);
                        // Event code 4 is sent to the subscriber registered under
                        // DiscoverFragment's class name.
                        RxEventBus.getInstance().post(DiscoverFragment.class.getName(),new EventMsg(4,null));
                    }
                } else if (callback instanceof AudioMatchActivity) {
                    callback.onDataLoaded(2, resultsMap);
                    if (result == 0) {
                        BoySearchingActivity.sPendingMatchRequest = false;
                        Intent intent = new Intent(BroadcastActions.nearbyMatchStatusChange);
                        ApplicationBase.instance.sendBroadcast(intent);
                        RxEventBus.getInstance().post(DiscoverFragment.class.getName(),new EventMsg(4,null));
                    }
                }
            }
        }
    }

}
