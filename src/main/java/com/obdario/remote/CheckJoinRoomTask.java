/*
 * Checks in the background whether a room can be joined, parses the checkRoom reply into a
 * CheckJoinRoomBean and passes a non-null bean to UrlRouter.joinRoom before returning it to the
 * callback.
 */
package com.obdario.remote;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CheckJoinRoomTask extends BaseAsyncTask<String, Integer, CheckJoinRoomBean> {

    private String roomId;

    public CheckJoinRoomTask(AsyncTaskCallback<CheckJoinRoomBean> callback, String roomId) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected CheckJoinRoomBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkRoom(roomId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // A blank body, including whitespace only, returns null and skips UrlRouter.
        if (StringUtil2.isBlank(result)) {
            return null;
        }
        CheckJoinRoomBean checkJoinRoomBean = jsonUtils.fromJson(result, CheckJoinRoomBean.class);
        if (checkJoinRoomBean != null) {
            // A refusal (errno not 0) is routed here to doAfterAscTaskError, with the bean (and the
            // dialog it may carry) as the error's data; errno 0 reaches doAfterAscTaskSuccess.
            UrlRouter.joinRoom(checkJoinRoomBean);
        }

        // The bean is returned whether or not joinRoom was reached, so the callback also receives
        // refused results.
        return checkJoinRoomBean;
    }

}
