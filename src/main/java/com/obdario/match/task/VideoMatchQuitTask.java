/*
 * Asks the server to quit video matching and turns the body into a VideoMatchQuitBean with the
 * base class's gson. A failed request, a non-200 status or a blank body gives null. Only a
 * non-null bean goes to the callback, and after that event 3 is posted to the DiscoverFragment
 * channel. With a null callback or a null bean, neither the callback nor the event happens.
 */
package com.obdario.match.task;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtil2;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class VideoMatchQuitTask extends CallbackAsyncTask<String, Integer, VideoMatchQuitBean> {

    public VideoMatchQuitTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VideoMatchQuitBean doInBackground(String... strings) {
        VideoMatchQuitBean bean = null;
        // Takes no arguments, so the strings passed to execute are ignored.
        HttpClient.ApiResponse response = ApiRequests.quitVideoMatch();
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtil2.isBlank(result)) {
            return null;
        } else {
            bean = gson.fromJson(result, VideoMatchQuitBean.class);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(@NonNull VideoMatchQuitBean bean) {
        if (callback != null && bean != null) {
            // The callback runs before the event is posted, so the screen handles the quit before
            // the discover page hears about it.
            callback.doAfterAscTask(bean);
            RxEventBus.getInstance().post(DiscoverFragment.class.getName(),new EventMsg(3,null));
        }
    }

}
