package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Sends a command on a room user (postData, the form the user card builds) to the room's field
 * control action, as every {@link ControlAudioRoomFieldTask} does.
 */
public class UserCommandTask extends ControlAudioRoomFieldTask {

    public UserCommandTask(AsyncTaskCallback<CommonTagBean> callback, String postData) {
        super(callback, postData);
    }
}
