/*
 * Base activity for chat screens. It registers as a message listener from onCreate until
 * onDestroy, reads the logged-in user id from shared preferences, and records in resumed whether
 * it is between onResume and onStop. The static current field is set to null in finish. The
 * message and chat-event methods are empty hooks that a subclass can override.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.obdario.data.repository.AlbumRepository;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class NewChatBaseActivity extends BaseFragmentActivity implements MessageNotifyManager.MessageListener {
    protected FragmentManager fragmentManager;
    /**
     * Static reference that other screens, such as QuickMessageListActivity, use to send into the
     * open chat. It is null after finish().
     */
    public static NewChatActivity current;
    protected boolean resumed;
    protected String loginUserId = "";

    @Override
    public void onMessageReceived(ChatMessage message) {
    }

    @Override
    public void onReadMessage(String fromUserid) {
    }

    public void onChatEvent(String type, String message_id, String to_userid, int ok, int type_stat, String to_username) {
    }

    public ChatMessageDao getChatDao() {
        // The DAO is looked up on each call, using the user id read fresh from preferences rather
        // than the loginUserId captured in onCreate.
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    @Override
    public void finish() {
        super.finish();
        current = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removal in onDestroy. Without that removal, the static
        // listener list would keep holding this activity.
        MessageNotifyManager.listeners.add(this);
        this.loginUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        this.fragmentManager = this.getSupportFragmentManager();
        AppLogs.e("Ryan", "loginUserid " + this.loginUserId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageNotifyManager.listeners.remove(this);
    }

    @Override
    protected void onResume() {
        // resumed is set before the superclass call, and CommonUtils.initOnce runs on every
        // resume.
        this.resumed = true;
        CommonUtils.initOnce(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        this.resumed = false;
        // The foreground flag and the album repository stop hook are touched only when the device
        // feature check passes.
        if (DeviceUiUtils.isFeatureEnabled(this)) {
            ApplicationBase.isAppInForeground = false;
            AlbumRepository.onActivityStop(this);
        }

        super.onStop();
    }
}
