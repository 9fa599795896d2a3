/*
 * Base activity for chat room screens. It sits in MessageNotifyManager's shared listener list from
 * onCreate until onDestroy and reads the current user id from preferences on create.
 * handleRoomMessage, onMessageReceived and onReadMessage have empty bodies here.
 */
package com.obdario.chatroom.activity;

import android.os.Bundle;

import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatRoomChatBaseActivity extends BaseFragmentActivity implements MessageNotifyManager.MessageListener {
    protected String userId = "";

    /**
     * Looks up the DAO by the "userid" preference on every call rather than using the userId field
     * cached in onCreate, so it follows whatever value is stored at call time.
     */
    public ChatMessageDao getChatDao() {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Adding here and removing in onDestroy must stay paired, or the static listener list
        // would keep a reference to a destroyed activity.
        MessageNotifyManager.messageListeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageNotifyManager.messageListeners.remove(this);
    }

    @Override
    protected void onResume() {
        // initOnce runs before super.onResume.
        CommonUtils.initOnce(this);

        super.onResume();
    }

    @Override
    protected void onStop() {
        // When the feature check passes, stopping this screen clears the app-wide foreground flag
        // and notifies AlbumRepository.
        if (DeviceUiUtils.isFeatureEnabled(this)) {
            ApplicationBase.isAppInForeground = false;
            AlbumRepository.onAppBackground(this);
        }

        super.onStop();
    }

    public void handleRoomMessage(String messageType, String body, String mediaType, int recorderTime, int isSave, String roomid) {

    }

    @Override
    public void onMessageReceived(ChatMessage message) {

    }

    @Override
    public void onReadMessage(String messageID) {

    }
}
