/*
 * Fetches one page of rooms and passes the parsed RoomListBean to the callback inherited from the
 * base class. A failed request or a blank body returns null, and onPostExecute then delivers
 * nothing, so the callback runs only when a bean was parsed.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

/**
 * 异步请求数据
 */
public class RoomListTask extends CallbackAsyncTask<String, Integer, RoomListBean> {

    public RoomListTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected RoomListBean doInBackground(String... params) {
        // execute() takes page number, page size and room type in that order, while getRoomList
        // receives room type first.
        String pageNum = params[0];
        String pageSize = params[1];
        String roomType = params[2];
        String res = null;
        HttpClient.ApiResponse response = ApiRequests.getRoomList(roomType, pageNum, pageSize);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            res = response.body;
        }
        return StringUtil2.isBlank(res) ? null
                : GsonHolder.fromJson(res, RoomListBean.class);
    }

    @Override
    protected void onPostExecute(@NonNull RoomListBean result) {
        if (null != callback && null != result) {
            callback.doAfterAscTask(result);
        }
    }
}
