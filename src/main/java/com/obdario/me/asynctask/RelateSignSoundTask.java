/*
 * Asks the server to play the signature sound for one task id and parses the reply with the
 * inherited gson into a RelateSignSoundBean for the AscTaskCallback.
 */
package com.obdario.me.asynctask;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class RelateSignSoundTask extends CallbackAsyncTask<String, Integer, RelateSignSoundBean> {

    public RelateSignSoundTask(AscTaskCallback callback) {
        super(callback);
    }
    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Expects the task id as the first execute argument; calling execute with no arguments fails
     * at params[0] with ArrayIndexOutOfBoundsException.
     */
    @Override
    protected RelateSignSoundBean doInBackground(String... params) {
        // 直接调用ApiRequests方法获取数据
        String taskId = params[0];
        HttpClient.ApiResponse response = ApiRequests.playSignSound(taskId);
        String result = (response.success && response.code == 200) ? response.body : null;
        
        // A failed call or a blank body returns null.
        if (StringUtil2.isBlank(result)) {
            return null;
        }
        
        return gson.fromJson(result, RelateSignSoundBean.class);
    }
}
