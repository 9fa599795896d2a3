/*
 * Renders a message into an EmojiImageHolder. It tags the content frame with the message, shows a
 * label when the ext top flag is "1", applies the bubble background by direction, and hands emoji
 * playback to DynamicEmojiManager. A single tap records its time on the message. A second tap
 * within 500 ms opens TextEnlargeActivity with the message body. A long press sends callback 13
 * with the message.
 */
package com.obdario.chatroom.adapter.special;

import android.content.Intent;
import android.view.View;

import com.luck.picture.lib.R;
import com.misalia.StringUtils2;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.floating.DynamicEmojiManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.adapter.message.EmojiImageHolder;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.common.interfaces.MapCallback;

import java.util.HashMap;
import java.util.Map;

public class TextMessageAdapter extends MessageBinder<EmojiImageHolder> implements View.OnLongClickListener, View.OnClickListener {

    public TextMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bind(EmojiImageHolder holder, ChatMessage message, int position) {

        if (message == null) return;

        // Both tags are needed: onLongClick reads the plain tag and onClick reads the keyed one.
        holder.contentFrame.setTag(message);
        holder.contentFrame.setTag(R.id.adapter_message_tag, message);
        holder.contentFrame.setOnLongClickListener(this);
        holder.contentFrame.setOnClickListener(this);

        if (message.getUserExt() != null && "1".equals(message.getUserExt().top)) {
            holder.emojiLabel.setVisibility(View.VISIBLE);
        } else {
            holder.emojiLabel.setVisibility(View.GONE);
        }

        boolean isSendMessage = ChatMessageUtils.isSentMessage(message);

        // The last argument is the fallback bubble resource, chosen by message direction.
        ChatBubbleBgHelper.getInstance().applyBg(
                holder.emojiContainer,
                !isSendMessage,
                message,
                2,
                isSendMessage ? 2131231602 : 2131231601);

        DynamicEmojiManager.getInstance().playEmoji(holder.emojiImagePlaceholder, holder.emojiImage, message, true);
    }

    @Override
    public EmojiImageHolder createViewHolder(View view, boolean isSend) {
        int resourceId = isSend ? 2131494161 : 2131494160;
        return new EmojiImageHolder(view, isSend, resourceId);
    }

    @Override
    public void onClick(View view) {

        ChatMessage message = (ChatMessage) view.getTag(R.id.adapter_message_tag);

        // The last tap time lives on the message, so double-tap detection follows the message, not
        // the recycled view. Taps at 1000 and 1400 ms differ by 400 and open the screen; 1000 and
        // 1600 do not. The time is updated even after opening, so a third quick tap opens the
        // screen again.
        long currentTime = System.currentTimeMillis();
        // 500ms 内再次点击视为双击，放大显示文本
        if (currentTime - message.getLastClickTime() < 500L) {

            Intent intent = new Intent(view.getContext(), TextEnlargeActivity.class);
            intent.putExtra("KEY_CHAT_FROM_REPLY", false);
            intent.putExtra("KEY_CHAT_TEXT",
                    StringUtils2.nullToEmpty(message.getBody()));
            view.getContext().startActivity(intent);
        }
        message.setLastClickTime(currentTime);
    }

    @Override
    public boolean onLongClick(View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("data", (ChatMessage) view.getTag());
        listener.onMapResult(13, map);
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }
}
