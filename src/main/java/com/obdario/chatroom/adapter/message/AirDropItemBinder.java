/*
 * Renders an air-drop chat message. On bind it picks a bubble background and headline from the
 * entity's level, and a dimmed or full-opacity title from its status. setStatusText and
 * applyStatusIcon keep the content alpha, title text and trailing icon in step. A click on the
 * content frame reports the entity to the shared MapCallback with event code 16 or 15, depending
 * on status.
 */
package com.obdario.chatroom.adapter.message;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 空投item
 */
public class AirDropItemBinder extends MessageBinder<AirDropViewHolder> {

    public AirDropItemBinder(MapCallback listener) {
        super(listener);
    }

    @Override
    public AirDropViewHolder createViewHolder(View itemView, boolean isRight) {
        // isRight picks the sent layout; the holder's base constructor inflates that id into the
        // content frame.
        int layoutId = isRight ? R.layout.item_chat_room_air_drop_message_sent : R.layout.item_chat_room_air_drop_message;
        return new AirDropViewHolder(itemView, isRight, layoutId);
    }

    /**
     * When showIcon is true, shows the air-drop drawable at the end of the title; otherwise clears
     * the padding and drawables. setCompoundDrawables draws nothing without bounds, so the bounds
     * are first set to the drawable's minimum size. A missing drawable falls to the clearing
     * branch.
     */
    private void applyStatusIcon(AirDropViewHolder holder, boolean showIcon) {
        Drawable ivIcon = ContextCompat.getDrawable(holder.context, R.drawable.air_drop_icon);
        if (ivIcon != null && showIcon) {
            ivIcon.setBounds(0, 0, ivIcon.getMinimumWidth(), ivIcon.getMinimumHeight());
            holder.titleText.setCompoundDrawablePadding(DensityUtils.dp2px(holder.context, 4));
            holder.titleText.setCompoundDrawables(null, null, ivIcon, null);
        } else {
            holder.titleText.setCompoundDrawablePadding(0);
            holder.titleText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * toClickable false dims the content to 70% opacity and adds the icon; true restores full
     * opacity without it. Each branch sets text, alpha and icon, so a holder bound again keeps
     * none of its previous message's state.
     */
    private void setStatusText(AirDropViewHolder holder, boolean toClickable, String text) {
        if (!toClickable) {
            holder.contentLayout.setAlpha(0.7F);
            holder.titleText.setText(text);
            applyStatusIcon(holder, true);
        } else {
            holder.contentLayout.setAlpha(1F);
            holder.titleText.setText(text);
            applyStatusIcon(holder, false);
        }

    }

    @Override
    public void bind(AirDropViewHolder holder, ChatMessage message, int position) {
        // Messages without user ext data or an air-drop entity return before any view or click
        // listener is touched.
        if (message == null) {
            return;
        }
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getAirDrop() == null) {
            return;
        }
        holder.titleText.setIncludeFontPadding(false);
        final AirDropEntity airDrop = message.getUserExt().getAirDrop();
        // Default headline, kept for any level other than "1" to "5"; the branches below overwrite
        // it.
        holder.statusText.setText("\u6211\u53ec\u5524\u4e86\u7a7a\u6295!");
        if (airDrop != null) {
            boolean isMy = ChatMessageUtils.isSentMessage(message);
            // Levels "3", "4" and "5" each get their own background pair; every other level shares
            // one pair, and of those only "2" and "1" also replace the headline. isMy picks the
            // sent or received variant of each pair.
            if ("3".equals(airDrop.getLevel())) {
                holder.bubbleLayout.setBackgroundResource(isMy ? R.drawable.bg_drw_air_drop_my : R.drawable.bg_drw_air_drop_other);
                holder.statusText.setText("\u6211\u53ec\u5524\u4e86\u94bb\u77f3\u7a7a\u6295!");
            } else if ("4".equals(airDrop.getLevel())) {
                holder.bubbleLayout.setBackgroundResource(isMy ? R.drawable.bg_drw_air_drop_sup_my : R.drawable.bg_drw_air_drop_sup_other);
                holder.statusText.setText("\u6211\u53ec\u5524\u4e86\u81f3\u5c0a\u7a7a\u6295!");
            } else if ("5".equals(airDrop.getLevel())) {
                holder.bubbleLayout.setBackgroundResource(isMy ? R.drawable.bg_drw_air_drop_noble_my : R.drawable.bg_drw_air_drop_noble_other);
                holder.statusText.setText("\u6211\u53ec\u5524\u4e86\u738b\u8005\u7a7a\u6295!");
            } else {
                holder.bubbleLayout.setBackgroundResource(isMy ? R.drawable.bg_drw_air_drop_mine_comm_my : R.drawable.bg_drw_air_drop_mine_comm_other);
                if ("2".equals(airDrop.getLevel())) {
                    holder.statusText.setText("\u6211\u53ec\u5524\u4e86\u94c2\u91d1\u7a7a\u6295!");
                } else if ("1".equals(airDrop.getLevel())) {
                    holder.statusText.setText("\u6211\u53ec\u5524\u4e86\u9ec4\u91d1\u7a7a\u6295!");
                }
            }
            // Statuses "3", "4" and "5" show a dimmed, iconed title with their own string; any
            // other status, null included, shows the full-opacity chat_param_air_drop text.
            if ("3".equals(airDrop.getStatus())) {
                setStatusText(holder, false, holder.context.getString(R.string.chat_air_drop_finish));
            } else if ("4".equals(airDrop.getStatus())) {
                setStatusText(holder, false, holder.context.getString(R.string.chat_air_drop_pause));
            } else if ("5".equals(airDrop.getStatus())) {
                setStatusText(holder, false, holder.context.getString(R.string.chat_air_drop_cancel));
            } else {
                setStatusText(holder, true, holder.context.getString(R.string.chat_param_air_drop));
            }
            holder.contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event code follows airDrop's status as read at bind time, while "data"
                    // carries the entity the message holds at click time. For example, status "4"
                    // sends code 16 and status "1" sends 15.
                    if (listener != null && message.getUserExt() != null && message.getUserExt().getAirDrop() != null) {
                        Map<String, Object> resultMap = new HashMap<>();
                        resultMap.put("data", message.getUserExt().getAirDrop());
                        if ("3".equals(airDrop.getStatus())
                                || "4".equals(airDrop.getStatus())
                                || "5".equals(airDrop.getStatus())) {
                            listener.onMapResult(16, resultMap);
                        } else {
                            listener.onMapResult(15, resultMap);
                        }
                    }
                }
            });
        }
    }
}
