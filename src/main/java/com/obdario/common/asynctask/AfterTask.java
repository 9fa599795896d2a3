/*
 * Fetches the distributor "after" configuration. When the parsed bean has errno zero, it keeps the
 * configuration in three places: the chat room manager, a per-user store that holds the raw JSON,
 * and the application-wide bean. It then posts an event carrying the flag that saveAfter returned.
 * The value returned is read back from ApplicationBase, not taken from the freshly parsed bean, so
 * a non-zero errno still returns whatever ApplicationBase currently holds. A blank body or
 * malformed JSON returns null.
 */
package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishRedInfoBean;

import java.net.HttpURLConnection;

public class AfterTask extends CallbackAsyncTask<String, Integer, AfterBean> {

    public AfterTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AfterBean doInBackground(String... params) {
        String res = null;
        HttpClient.ApiResponse response = ApiRequests.getDistributerAfter();
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            res = response.body;
        }
        // A failed request leaves res null, which ends the task here with a null result.
        if (StringUtil2.isBlank(res)) {
            return null;
        }

        AfterBean abean = null;
        try {
            abean = GsonHolder.fromJson(res, AfterBean.class);;
            if (null != abean && abean.getErrno() == 0) {
                /**
                 * 保存到本地
                 */
                Boolean isChanged = ChatRoomManager.getInstance().saveAfter(abean);
                // The raw response string is stored, not the parsed bean, keyed by the current
                // user's id.
                AfterConfigStore.forUser(ApplicationBase.getCurrentUserInfo().getUserid()).saveAfterConfig(res);
                ApplicationBase.applyAfterBean(abean);
                StarWishRedInfoBean starWishRedInfoBean = new StarWishRedInfoBean();
                starWishRedInfoBean.setLocation(abean.getStar_wish_location());
                // isChanged comes from saveAfter above, so that save must run before this event is
                // sent.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0004", isChanged));
            }

            return ApplicationBase.getAfterBean();
        } catch (JsonSyntaxException e) {

        }

        // Reached only when the body is malformed JSON; the exception is swallowed and the
        // callback gets null.
        return null;
    }

}
