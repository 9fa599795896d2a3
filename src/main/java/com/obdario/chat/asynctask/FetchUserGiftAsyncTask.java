/*
 * Fetches a user's gift list over HTTP on a background thread and parses the reply into MyGift
 * objects. On the main thread it passes the list to a weakly held IAscTaskCallBack, under the task
 * id the caller chose. The list is wrapped in a map under the key "result", so receivers must read
 * it by that key.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchUserGiftAsyncTask extends AsyncTask<String, Integer, List<MyGift>> {
    /**
     * The default of 12 is never used, because the only constructor overwrites it with its
     * argument.
     */
    private int taskId = 12;
    /**
     * Held weakly so the callback's owner can be garbage collected while the request runs. If it
     * has been collected, the result is silently dropped.
     */
    private WeakReference<IAscTaskCallBack> mIAscTaskCallBackWeakReference;

    public FetchUserGiftAsyncTask(IAscTaskCallBack iAscTaskCallBack, int taskId) {
        mIAscTaskCallBackWeakReference = new WeakReference<IAscTaskCallBack>(iAscTaskCallBack);
        this.taskId = taskId;
    }

    @Override
    protected List<MyGift> doInBackground(String... params) {
        // Starts empty so that a failed request or a non-200 status returns an empty list instead
        // of reaching the parser.
        List<MyGift> giftList = new ArrayList<>();
        // Needs at least three params, which are passed in order to getUserGift.
        HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.getUserGift(params[0], params[1], params[2]);
        if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
            ParseServerInfo parseServerInfo = new ParseServerInfo();
            giftList = parseServerInfo.parseMyGiftList(requestCallBackInfo.ServerCallBackInfo);
        }
        return giftList;
    }

    @Override
    protected void onPostExecute(List<MyGift> result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        if (mIAscTaskCallBackWeakReference != null) {
            IAscTaskCallBack iAscTaskCallBack = mIAscTaskCallBackWeakReference.get();
            if (iAscTaskCallBack != null) {
                iAscTaskCallBack.doAfterAscTask(taskId, map);
            }
        }
    }
}
