/*
 * Binds one message kind into SvgaHolder. It sets the body as the title text, sets the title width
 * from TextWidthHelper with no offset, and routes long presses on the content frame to this
 * adapter with the row position as the tag.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.SvgaHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

public class TextMessageAdapter2 extends BaseMessageAdapter<SvgaHolder> {

    public TextMessageAdapter2(MapCallback callback) {
        super(callback);
    }

    @Override
    public void bindViewHolder(SvgaHolder holder, ChatMessage chatMessage, int position) {
        // Other message kinds return early, so the holder's views keep their earlier content.
        if (!ChatMessageUtils.isBoomLightMessage(chatMessage)) {
            return;
        }
        holder.titleText.setText(chatMessage.getBody());
        ViewGroup.LayoutParams titleParams = holder.titleText.getLayoutParams();
        // Passes 0, whereas the call invite and question binders pass -8dp.
        titleParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        holder.titleText.setLayoutParams(titleParams);

        // The position tag tells the shared long-click handler which row was pressed, and this
        // adapter serves as the listener.
        holder.guestView.setTag(position);
        holder.guestView.setOnLongClickListener(this);
    }

    @Override
    public SvgaHolder createViewHolder(View itemView, boolean isSelf) {
        return new SvgaHolder(itemView, isSelf, 2131494101);
    }
}
