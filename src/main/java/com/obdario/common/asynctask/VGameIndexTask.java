package com.obdario.common.asynctask;

import com.obdario.common.entity.VGameIndexResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 视频通话小游戏首页的请求（GameIndexTask 的另一名字，共用 isRequesting）
 */
public class VGameIndexTask extends GameIndexTask {

    public VGameIndexTask(String userId, String roomId, AsyncTaskCallback<VGameIndexResult> callback) {
        super(userId, roomId, callback);
    }
}
