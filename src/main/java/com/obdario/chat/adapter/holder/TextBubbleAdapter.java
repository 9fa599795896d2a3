package com.obdario.chat.adapter.holder;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.MapCallback;

/**
 * Binds a plain text bubble (message types 4 and 5 of the chat list) into a TextMessageViewHolder:
 * the body goes into the content text, and a long press reports the row position.
 */
public class TextBubbleAdapter extends BaseMessageAdapter<TextMessageViewHolder> {

    public TextBubbleAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public TextMessageViewHolder createViewHolder(View itemView, boolean isSelf) {
        return new TextMessageViewHolder(itemView, isSelf, R.layout.view_message_text_bubble);
    }

    @Override
    public void bindViewHolder(TextMessageViewHolder holder, ChatMessage message, int position) {
        if (message == null) {
            return;
        }
        if (holder.contentText != null) {
            holder.contentText.setText(message.getBody() == null ? "" : message.getBody());
        }
        if (holder.contentView != null) {
            holder.contentView.setTag(position);
            holder.contentView.setOnLongClickListener(this);
        }
    }
}
