/*
 * Binds a marriage tip row using an ActionHolder. The subtitle comes from the message body and the
 * title from the marriage extension, and the divider and action area are then sized from
 * TextWidthHelper. Non-marriage messages return before anything is set. Long-presses report the
 * bound position to this adapter.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.ActionHolder;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MarriageMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

import com.misalia.StringUtils2;

public class MarriageTipMessageAdapter extends BaseMessageAdapter<ActionHolder> {

    public MarriageTipMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bindViewHolder(final ActionHolder holder, final ChatMessage message, final int position) {
        // Guards the getMarriage call below; other message types leave the holder as it was.
        if (!ChatMessageUtils.isMarriageMessage(message)) {
            return;
        }
        final MarriageMessage marriage = message.getUserExt().getMarriage();

        // Null body or title shows as empty text.
        holder.subtitleText.setText(StringUtils2.nullToEmpty(message.getBody()));
        holder.titleText.setText(StringUtils2.nullToEmpty(marriage.getTitle_text()));

        ViewGroup.LayoutParams layoutParams = holder.divider.getLayoutParams();
        // The divider width takes no adjustment; the action area below passes -8dp converted to
        // pixels.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.divider.getContext(),0));
        holder.divider.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams backgroundParams = holder.actionArea.getLayoutParams();
        backgroundParams.width  = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.actionArea.getContext(),-8));
        holder.actionArea.setLayoutParams(backgroundParams);

        // 设置长按监听
        holder.guestView.setTag(position);
        holder.guestView.setOnLongClickListener(this);
    }

    @Override
    public ActionHolder createViewHolder(View itemView, boolean isSentDirection) {
        // One layout serves both directions.
        return new ActionHolder(itemView, isSentDirection,R.layout.view_message_action);
    }
}
