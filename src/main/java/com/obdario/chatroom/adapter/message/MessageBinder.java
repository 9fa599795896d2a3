/*
 * Base for per-message-type binders: createViewHolder builds a holder for one side of the chat,
 * and bind fills it for a message at a position; subclasses share the listener and check it for
 * null.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.MapCallback;

public abstract class MessageBinder<VH extends BaseMessageViewHolder> {

    protected MapCallback listener;

    protected MessageBinder(MapCallback listener) {
        this.listener = listener;
    }

    public abstract VH createViewHolder(View itemView, boolean isRight);

    public abstract void bind(VH holder, ChatMessage message, int position);

}
