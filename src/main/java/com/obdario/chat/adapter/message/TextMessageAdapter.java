/*
 * Binds a text bubble. It tags the holder view with the position and the message, applies the chat
 * bubble background by direction, and plays any dynamic emoji. The adapter is its own click
 * listener: two taps on the same message less than 500 ms apart open TextEnlargeActivity with the
 * body.
 */
package com.obdario.chat.adapter.message;

import android.content.Intent;
import android.view.View;

import com.misalia.StringUtils2;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.TextHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.DynamicEmojiManager;
import com.obdario.chat.utils.ChatBubbleBgHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

public class TextMessageAdapter extends BaseMessageAdapter<TextHolder> implements View.OnClickListener {

    public TextMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bindViewHolder(final TextHolder holder, final ChatMessage message, final int position) {
        // A null message leaves the holder unchanged.
        if (message == null) {
            return;
        }

        // 设置长按监听
        holder.guestView.setTag(position);
        //绑定消息实体class
        holder.guestView.setTag(R.id.adapter_message_tag, message);
        // Both listeners are this adapter; onClick reads the message back from the
        // adapter_message_tag key set above.
        holder.guestView.setOnLongClickListener(this);
        holder.guestView.setOnClickListener(this);

        boolean sentMessage = ChatMessageUtils.isSentMessage(message);
        // Received bubbles pass true as the second argument, and the fallback drawable follows the
        // message's direction.
        ChatBubbleBgHelper.getInstance().applyBg(holder.bubbleView, !sentMessage, message, 1, sentMessage ? R.drawable.conversation_right_default_bg : R.drawable.conversation_left_default_bg);
        // 动态表情
        DynamicEmojiManager.getInstance().playEmoji(holder.primaryImage, holder.secondaryImage, message, false);
    }

    @Override
    public TextHolder createViewHolder(View itemView, boolean isSentDirection) {
        final int layoutResId = isSentDirection ? R.layout.view_message_sent_text : R.layout.view_message_received_text;
        return new TextHolder(itemView, isSentDirection, layoutResId);
    }

    @Override
    public void onClick(View v) {
        ChatMessage message = (ChatMessage) v.getTag(R.id.adapter_message_tag);
        // The last tap time is kept on the message, so the double-tap window belongs to that
        // message. Example: taps at 1,000 and 1,400 ms differ by 400, under 500, so the second tap
        // opens the enlarged text. A further tap at 1,600 differs by 200 and opens it again.
        long nowTime = System.currentTimeMillis();
        long lastTime = message.getLastClickTime();
        if (nowTime - lastTime < 500) {
            // KEY_CHAT_FROM_REPLY is false here, and a null body is sent as empty text.
            v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class).putExtra("KEY_CHAT_FROM_REPLY", false).putExtra("KEY_CHAT_TEXT", StringUtils2.nullToEmpty(message.getBody())));
        }
        // Recorded on every tap, whether or not it opened the screen, so the next tap is measured
        // from this one.
        message.setLastClickTime(nowTime);
    }
}
