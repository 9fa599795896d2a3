/*
 * Binds a marriage card message: the body comes from the message, and the title and button texts
 * come from its marriage extension. Widths come from TextWidthHelper. Tapping the button sends the
 * extension's send_message to the callback under key marriage_content with code 32. Long-presses
 * go to this adapter.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.CardHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MarriageMessage;
import com.obdario.common.interfaces.MapCallback;

import java.util.HashMap;
import java.util.Map;

public class MarriageMessageAdapter extends BaseMessageAdapter<CardHolder> {

    public MarriageMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bindViewHolder(final CardHolder holder, final ChatMessage message, final int position) {
        final MarriageMessage marriageMessage = message.getUserExt().getMarriage();

        // nullToEmpty makes missing texts show as empty rather than keeping a recycled value.
        holder.bodyText.setText(StringUtils2.nullToEmpty(message.getBody()));
        holder.buttonText.setText(StringUtils2.nullToEmpty(marriageMessage.getButton_text()));
        holder.titleText.setText(StringUtils2.nullToEmpty(marriageMessage.getTitle_text()));

        // The listener is replaced on each bind, so it posts the send_message of the message
        // currently bound.
        holder.buttonText.setOnClickListener(view -> {
            Map map = new HashMap();
            map.put("marriage_content", marriageMessage.getSend_message());
            callback.onMapResult(32, map);
        });

        ViewGroup.LayoutParams layoutParams = holder.cardContainer.getLayoutParams();
        // The container width takes no adjustment, while the background below passes -8dp
        // converted to pixels. Both follow the same maximum content width.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.cardContainer.getContext(),0));
        holder.cardContainer.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams backgroundParams = holder.cardBackground.getLayoutParams();
        backgroundParams.width  = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.cardBackground.getContext(),-8));
        holder.cardBackground.setLayoutParams(backgroundParams);

        // 设置长按监听
        holder.guestView.setTag(position);
        // The position set as the tag just above goes with the long-press to this adapter.
        holder.guestView.setOnLongClickListener(this);
    }

    @Override
    public CardHolder createViewHolder(View itemView, boolean isSentDirection) {
        return new CardHolder(itemView, isSentDirection,R.layout.view_message_marriage);
    }
}
