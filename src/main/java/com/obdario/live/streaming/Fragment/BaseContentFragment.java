/*
 * Base fragment that adds itself to MessageNotifyManager's shared chat listener list on create and
 * removes itself on detach. It also reads the stored user id and leaves both message callbacks
 * empty for subclasses to override.
 */
package com.obdario.live.streaming.Fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class BaseContentFragment extends Fragment implements MessageNotifyManager.MessageListener {
    protected String userId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration in onCreate is paired with the removal in onDetach; without that
        // removal, the static list would keep holding the fragment.
        MessageNotifyManager.chatListeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MessageNotifyManager.chatListeners.remove(this);
    }

    @Override
    public void onMessageReceived(ChatMessage message) {

    }

    @Override
    public void onReadMessage(String msgId) {

    }

    /** A link clicked in the room (a message, a banner): opened as the app opens its links. */
    public void onClick(String clickUrl) {
        // Null or empty links are ignored, as are clicks that arrive while the fragment has no
        // activity.
        if (clickUrl != null && clickUrl.length() > 0 && getActivity() != null) {
            com.obdario.common.router.ConfigResponseParser.handleUrl(clickUrl, getActivity());
        }
    }
}
