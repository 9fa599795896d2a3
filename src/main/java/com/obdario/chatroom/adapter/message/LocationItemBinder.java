/*
 * Renders location messages. bind resets the row, fills name and address from the message's
 * position info, then loads a map image: sent messages prefer the local file, and received ones
 * use only the server map URL. The binder itself is the click and long-click listener of every row
 * it binds, so each row's position travels in the content frame's tag. Clicks report it to the
 * MapCallback as event 17 and long clicks as event 26.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;

import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.network.api.ApiRequests;
import com.misalia.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LocationItemBinder extends MessageBinder<ImageTextViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public LocationItemBinder(MapCallback listener) {
        super(listener);
    }

    @Override
    public ImageTextViewHolder createViewHolder(View itemView, boolean isRight) {
        int layoutId = isRight ? R.layout.item_chat_room_location_message_sent : R.layout.item_chat_room_location_message;
        return new ImageTextViewHolder(itemView, isRight, layoutId);
    }

    /**
     * Used for sent messages. A non-empty local file name wins, so a message with both a local
     * file and a map URL shows the local image; with neither, the image and badge are hidden.
     */
    private void bindImageLocation(ImageTextViewHolder holder, ChatMessage message, PositionInfo positionInfo) {
        if (StringUtils2.isNotEmpty(message.getLocalFileName())) {
            holder.mapImage.setVisibility(View.VISIBLE);
            holder.mapBadge.setVisibility(View.VISIBLE);
            Glide.with(holder.mapImage.getContext())
                    .load(message.getLocalFileName())
                    .into(holder.mapImage);
        } else if (StringUtils2.isNotEmpty(positionInfo.getMapUrl())) {
            holder.mapImage.setVisibility(View.VISIBLE);
            holder.mapBadge.setVisibility(View.VISIBLE);
            // The stored map URL passes through ApiRequests.getMessageUrl with "1" before loading;
            // bindMapLocation makes the same call.
            String mapLocationUrl = ApiRequests.getMessageUrl(positionInfo.getMapUrl(), "1");
            Glide.with(holder.mapImage.getContext())
                    .load(mapLocationUrl)
                    .into(holder.mapImage);
        } else {
            holder.mapImage.setVisibility(View.GONE);
            holder.mapBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Used for received messages: only the map URL decides whether the image and badge show.
     */
    private void bindMapLocation(ImageTextViewHolder holder, PositionInfo positionInfo) {
        if (StringUtils2.isNotEmpty(positionInfo.getMapUrl())) {
            holder.mapImage.setVisibility(View.VISIBLE);
            holder.mapBadge.setVisibility(View.VISIBLE);
            String mapLocationUrl = ApiRequests.getMessageUrl(positionInfo.getMapUrl(), "1");

            Glide.with(holder.mapImage.getContext())
                    .load(mapLocationUrl)
                    .into(holder.mapImage);
        } else {
            holder.mapImage.setVisibility(View.GONE);
            holder.mapBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(ImageTextViewHolder holder, ChatMessage message, int position) {
        // The tag, texts and map are reset first, so rows without position info show nothing
        // from a previous message and their clicks are ignored.
        holder.contentFrame.setTag(null);
        holder.nameText.setText("");
        holder.addressText.setText("");
        holder.mapImage.setVisibility(View.GONE);
        holder.mapBadge.setVisibility(View.GONE);
        if (message == null) {
            return;
        }
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getPositionInfo() == null) {
            return;
        }
        // This position is what onClick and onLongClick report, since one listener instance serves
        // every row.
        holder.contentFrame.setTag(position);
        holder.contentFrame.setOnClickListener(this);
        holder.contentFrame.setOnLongClickListener(this);
        PositionInfo positionInfo = message.getUserExt().getPositionInfo();

        holder.nameText.setText(StringUtils2.nullToEmpty(positionInfo.getName()));
        holder.addressText.setText(StringUtils2.nullToEmpty(positionInfo.getAddress()));

        if (!ChatMessageUtils.isSentMessage(message)) {// 接收的消息
            bindMapLocation(holder, positionInfo);
        } else {
            bindImageLocation(holder, message, positionInfo);
        }
    }

    /**
     * Sends {"position": tag} with event code 17; with no listener or a non-Integer tag, nothing
     * is sent.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getTag() instanceof Integer) {// 点击的信息
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("position", v.getTag());
            listener.onMapResult(17, resultMap);
        }
    }

    /**
     * Returns true on every path, so each long press is consumed even with no listener or a
     * non-Integer tag. It is reported as event 26 only when both are present.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener == null) {
            return true;
        }
        if (v.getTag() instanceof Integer) {// 点击的信息
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("position", v.getTag());
            listener.onMapResult(26, resultMap);
        }
        return true;
    }
}
