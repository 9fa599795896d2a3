/*
 * Uploads a chat media file in the background. It first sets the local message to state 4 through
 * ChatMessageDao, then picks the one-to-one or the chat-room upload depending on whether a room id
 * was given. The server's RequestCallBackInfo is passed unchanged to the FastCallBack with code 1
 * on the main thread.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.dorrerel.tools.SharePreferenceHelp;

public class UploadFileAsyncTask extends AsyncTask<String, Integer, HttpNet.RequestCallBackInfo> {


    private ChatMessageDao mChatMessageDao;
    private FastCallBack callback;
    /**
     * Both are filled in doInBackground; roomid stays empty unless a fourth param is passed.
     */
    private String msgId = "";
    private String roomid = "";

    public UploadFileAsyncTask(FastCallBack callback) {
        this.callback = callback;
        // The DAO is chosen by the user id read from shared preferences when the task is built,
        // not when it runs.
        this.mChatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
    }

    @Override
    protected HttpNet.RequestCallBackInfo doInBackground(String... params) {
        String aFilePath = params[0];
        String mediatype = params[1];
        msgId = params[2];
        // For example, (path, type, id) uploads to a private chat, while (path, type, id, room)
        // uploads to that room.
        if (params.length>=4){
            roomid = params[3];
        }
        // mark the message as sending
        mChatMessageDao.updateState(msgId, 4);
        // An empty roomid selects the private-chat endpoint.
        if (StringUtil.stringEmpty(roomid))
            return HttpInterfaceUri.UpLoadChatImage(aFilePath, mediatype);

        return HttpInterfaceUri.UpLoadChatRoomChatImage(aFilePath, mediatype, roomid);
    }

    @Override
    protected void onPostExecute(HttpNet.RequestCallBackInfo result) {
        if (callback != null) callback.callback(1, result);
        super.onPostExecute(result);
    }
}
