package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Sends a room setting (postData, the form the settings page builds) to the room's field
 * control action, as every {@link ControlAudioRoomFieldTask} does.
 */
public class RoomSettingTask extends ControlAudioRoomFieldTask {

    public RoomSettingTask(AsyncTaskCallback<CommonTagBean> callback, String postData) {
        super(callback, postData);
    }
}
