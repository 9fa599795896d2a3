package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * Sends a block command (postData, the form the block menu builds) to the room's field
 * control action, as every {@link ControlAudioRoomFieldTask} does.
 */
public class BlockCommandTask extends ControlAudioRoomFieldTask {

    public BlockCommandTask(AsyncTaskCallback<CommonTagBean> callback, String postData) {
        super(callback, postData);
    }
}
