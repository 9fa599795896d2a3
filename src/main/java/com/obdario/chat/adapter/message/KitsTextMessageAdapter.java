/*
 * Shows a kits type-13 message as a single label. After the type check it reads the KitsInfoEntity
 * and puts its content into labelText; if the entity is null the holder is left as it was.
 */
package com.obdario.chat.adapter.message;

import android.view.View;

import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.LabelHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

public class KitsTextMessageAdapter extends BaseMessageAdapter<LabelHolder> {

    public KitsTextMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    @Override
    public void bindViewHolder(LabelHolder holder, ChatMessage message, int extra) {
        if (!ChatMessageUtils.isKitsType13Message(message)) {
            return;
        }
        KitsInfoEntity kitsInfo = ChatMessageUtils.getKitsInfo(message);
        if (kitsInfo == null) {
            return;
        }
        holder.labelText.setText(kitsInfo.getContent());
    }

    @Override
    public LabelHolder createViewHolder(View view, boolean isSender) {
        // Sender and receiver use different layout resources.
        return new LabelHolder(view, isSender, isSender ? 2131494164 : 2131494163);
    }
}
