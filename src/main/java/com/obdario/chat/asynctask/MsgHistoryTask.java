/*
 * Loads one page of message history for a chat: the reply is parsed into MsgHistoryBean, its data
 * string decrypted and parsed into MsgDataBean, and that bean attached along with the user id.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.MsgDataBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MsgHistoryTask extends TagBeanAsyncTask<Void, Integer, MsgHistoryBean> {

    private String userId;
    private int page;
    private int pageSize;
    private String chatId;


    public MsgHistoryTask(AsyncTaskCallback<MsgHistoryBean> callback, String userId, int page, int pageSize, String chatId) {
        super(callback);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.chatId = chatId;
    }

    @Override
    protected MsgHistoryBean doInBackground(Void... params) throws JSONException {
        String result = null;
        // Page size is passed first, then the page; the user id is not sent.
        HttpClient.ApiResponse response = ApiRequests.hConfigList(pageSize, page, chatId);
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (!StringUtils2.isNotEmpty(result)) {
            return null;
        }
        MsgHistoryBean msgHistoryBean = JsonParser.parse(result, MsgHistoryBean.class);
        // A null outer parse is returned as null without any decryption.
        if (null != msgHistoryBean) {
            // result is reused for the decrypted text; decryption and parsing both happen on the
            // background thread.
            result = DeviceUiUtils.decryptServerString(msgHistoryBean.getData());
            MsgDataBean msgDataBean = JsonParser.parse(result, MsgDataBean.class);
            // The user id is stored on the bean so the callback knows whose history it holds.
            msgHistoryBean.setUserId(userId);
            msgHistoryBean.setRealData(msgDataBean);
        }

        return msgHistoryBean;
    }
}
