package com.obdario.chatroom.adapter.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.MapCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds plain text messages: the body in the row's text bubble. Two taps within 500 ms open the
 * enlarged text, and a long press reports code 13 with the message under "data", as the other
 * text binder does.
 */
public class TextItemBinder extends MessageBinder<BaseViewHolder2> implements View.OnClickListener, View.OnLongClickListener {

    public TextItemBinder(MapCallback listener) {
        super(listener);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, boolean isRight) {
        return new BaseViewHolder2(itemView, isRight, isRight ? R.layout.item_chat_room_text_message_sent : R.layout.item_chat_room_text_message);
    }

    @Override
    public void bind(BaseViewHolder2 holder, ChatMessage message, int position) {
        if (message == null) {
            return;
        }
        TextView bodyText = holder.contentFrame.findViewById(R.id.chat_room_text_body);
        bodyText.setText(StringUtils2.nullToEmpty(message.getBody()));
        bodyText.setTag(message);
        bodyText.setOnClickListener(this);
        bodyText.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ChatMessage message = (ChatMessage) view.getTag();
        long now = System.currentTimeMillis();
        if (now - message.getLastClickTime() < 500L) {
            Intent intent = new Intent(view.getContext(), TextEnlargeActivity.class);
            intent.putExtra("KEY_CHAT_FROM_REPLY", false);
            intent.putExtra("KEY_CHAT_TEXT", StringUtils2.nullToEmpty(message.getBody()));
            view.getContext().startActivity(intent);
        }
        message.setLastClickTime(now);
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", view.getTag());
            listener.onMapResult(13, map);
        }
        return true;
    }
}
