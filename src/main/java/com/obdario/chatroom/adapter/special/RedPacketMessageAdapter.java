/*
 * Renders red-packet messages into an InviteViewHolder, preferring a LiveRedPacket from a per-room
 * cache over the one the message carries. loadRedPacketCache fills that cache for a room; until it
 * is called, the map is empty and message data is used. The packet status, 0 to 3, chooses the
 * description text, background and icon. Taps on the invite layout come back through onClick and
 * leave as callback 23 with the message.
 */
package com.obdario.chatroom.adapter.special;

import android.view.View;

import com.misalia.StringUtils2;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.adapter.message.InviteViewHolder;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.LiveRedPacket;

import java.util.HashMap;
import java.util.Map;

public class RedPacketMessageAdapter extends MessageBinder<InviteViewHolder> implements View.OnClickListener {

    /**
     * Keyed by packetsid. loadRedPacketCache replaces the whole map, and bind accepts a null map
     * by falling back to the message's packet.
     */
    private HashMap<String, LiveRedPacket> redPacketCache = new HashMap<>();

    public RedPacketMessageAdapter(MapCallback listener) {
        super(listener);
    }

    public void loadRedPacketCache(String roomId) {
        // A blank room id leaves the current cache in place.
        if (!StringUtils2.isBlank(roomId)) {
            redPacketCache = CommonUtils.loadRedPacketMap(roomId);
        }
    }

    @Override
    public void bind(InviteViewHolder holder, ChatMessage message, int position) {
        if (!ChatMessageUtils.isRedPacketMessage(message)) {
            return;
        }

        if (message.getUserExt() == null) {
            return;
        }

        LiveRedPacket redPacket = message.getUserExt().getRedPacket();
        if (redPacket == null) {
            return;
        }

        LiveRedPacket liveRedPacket;
        // On a cache hit the cached packet is written back into the message, so later readers of
        // the message see the cached state. A key mapped to null stops the bind before any view is
        // touched.
        if (redPacketCache != null && redPacketCache.containsKey(redPacket.getPacketsid())) {
            liveRedPacket = redPacketCache.get(redPacket.getPacketsid());
            if (liveRedPacket == null) {
                return;
            }
            message.getUserExt().setRedPacket(liveRedPacket);
        } else {
            liveRedPacket = redPacket;
        }

        boolean isSendMessage = ChatMessageUtils.isSentMessage(message);
        holder.inviteLayout.setVisibility(View.VISIBLE);
        holder.inviteLayout.setOnClickListener(this);
        holder.inviteLayout.setTag(message);
        holder.inviteTitle.setText(StringUtil2.nullToEmpty(liveRedPacket.getContent()));
        // A status outside 0 to 3 updates only the title, leaving the description, background and
        // icon from an earlier bind.
        switch (liveRedPacket.getStatus()) {
            // Status 0 hides the description and uses its own background pair and icon. Statuses 1
            // to 3 share one background pair and icon and differ only in the text.
            case 0:
                holder.inviteDesc.setVisibility(View.GONE);
                holder.inviteLayout.setBackgroundResource(isSendMessage ? 2131232667 : 2131232665);
                holder.inviteIcon.setImageResource(2131231556);
                break;
            case 1:
                holder.inviteDesc.setVisibility(View.VISIBLE);
                holder.inviteDesc.setText("已领取");
                holder.inviteLayout.setBackgroundResource(isSendMessage ? 2131232666 : 2131232664);
                holder.inviteIcon.setImageResource(2131231557);
                break;
            case 2:
                holder.inviteDesc.setVisibility(View.VISIBLE);
                holder.inviteDesc.setText("已过期");
                holder.inviteLayout.setBackgroundResource(isSendMessage ? 2131232666 : 2131232664);
                holder.inviteIcon.setImageResource(2131231557);
                break;
            case 3:
                holder.inviteDesc.setVisibility(View.VISIBLE);
                holder.inviteDesc.setText("已抢光");
                holder.inviteLayout.setBackgroundResource(isSendMessage ? 2131232666 : 2131232664);
                holder.inviteIcon.setImageResource(2131231557);
                break;
        }
    }

    @Override
    public InviteViewHolder createViewHolder(View view, boolean isSend) {
        int resourceId = isSend ? 2131494153 : 2131494152;
        return new InviteViewHolder(view, isSend, resourceId);
    }

    @Override
    public void onClick(View view) {
        // Only one view id is handled; clicks from views with other ids, or from views whose tag
        // is not a ChatMessage, send nothing.
        switch (view.getId()) {
            case 2131302383:
                if (!(view.getTag() instanceof ChatMessage)) break;
                ChatMessage data = (ChatMessage) view.getTag();
                Map<String, Object> map = new HashMap<>();
                map.put("chatMessage", data);
                listener.onMapResult(23, map);
                break;
        }
    }
}
