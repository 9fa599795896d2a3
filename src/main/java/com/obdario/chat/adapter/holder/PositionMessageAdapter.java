/*
 * Renders location messages. createViewHolder picks the self or other content layout, and
 * bindViewHolder fills the place name and address and loads a map image with Glide. The content
 * frame's tag carries the row position, so a tap or a long press reports it through the shared
 * callback, with event code 21 for a tap and 8 for a long press.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;

import com.misalia.StringUtils2;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.network.api.ApiRequests;

import java.util.HashMap;
import java.util.Map;

/********************************************
 * 功能说明: 位置消息
 ********************************************
*/
public class PositionMessageAdapter extends BaseMessageAdapter<PositionViewHolder> implements View.OnClickListener {

    public PositionMessageAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public PositionViewHolder createViewHolder(View itemView, boolean isSelf) {
        int contentResId = isSelf ? R.layout.layout_chat_message_position_self : R.layout.layout_chat_message_position_other;
        return new PositionViewHolder(itemView, isSelf, contentResId);
    }

    /**
     * Prefers the local file over the remote map. With a non-empty local name the image loads from
     * it directly; otherwise a non-empty mapUrl is passed through ApiRequests.getMessageUrl with
     * "1" and loaded; with neither, both map views are hidden. Every branch sets both views'
     * visibility, so a reused holder does not keep the previous message's state.
     */
    private void showLocalOrMap(PositionViewHolder viewHolder, ChatMessage mCurrentMessage, PositionInfo positionInfo) {
        if (StringUtils2.isNotEmpty(mCurrentMessage.getLocalFileName())) {
            viewHolder.mapImage.setVisibility(View.VISIBLE);
            viewHolder.mapIcon.setVisibility(View.VISIBLE);
            Glide.with(viewHolder.mapImage.getContext()).load(mCurrentMessage.getLocalFileName()).into(viewHolder.mapImage);
        } else if (StringUtils2.isNotEmpty(positionInfo.getMapUrl())) {
            viewHolder.mapImage.setVisibility(View.VISIBLE);
            viewHolder.mapIcon.setVisibility(View.VISIBLE);
            String mapUrl = ApiRequests.getMessageUrl(positionInfo.getMapUrl(), "1");
            Glide.with(viewHolder.mapImage.getContext()).load(mapUrl).into(viewHolder.mapImage);
        } else {
            viewHolder.mapImage.setVisibility(View.GONE);
            viewHolder.mapIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showLocalOrMap without the local file step.
     */
    private void showMap(PositionViewHolder viewHolder, PositionInfo positionInfo) {
        if (StringUtils2.isNotEmpty(positionInfo.getMapUrl())) {
            viewHolder.mapImage.setVisibility(View.VISIBLE);
            viewHolder.mapIcon.setVisibility(View.VISIBLE);
            String mapUrl = ApiRequests.getMessageUrl(positionInfo.getMapUrl(), "1");
            Glide.with(viewHolder.mapImage.getContext()).load(mapUrl).into(viewHolder.mapImage);
        } else {
            viewHolder.mapImage.setVisibility(View.GONE);
            viewHolder.mapIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViewHolder(PositionViewHolder positionViewHolder, ChatMessage currentMessage, int position) {
        // A missing message, user ext or position info returns before the tag and listeners are
        // set.
        if (currentMessage == null) {
            return;
        }

        if (currentMessage.getUserExt() == null) {
            return;
        }

        if (currentMessage.getUserExt().getPositionInfo() == null) {
            return;
        }

        // The tag is set before the listeners; onClick and onLongClick both read the position from
        // this same contentFrame.
        positionViewHolder.contentFrame.setTag(position);
        positionViewHolder.contentFrame.setOnLongClickListener(this);
        positionViewHolder.contentFrame.setOnClickListener(this);

        PositionInfo positionInfo = currentMessage.getUserExt().getPositionInfo();

        positionViewHolder.positionNameText.setText(StringUtils2.emptyIfNull(positionInfo.getName()));
        positionViewHolder.positionAddressText.setText(StringUtils2.emptyIfNull(positionInfo.getAddress()));

        // Only messages for which ChatMessageUtils.isSentMessage is true may use the local file;
        // others show the remote map only.
        if (!ChatMessageUtils.isSentMessage(currentMessage)) {
            showMap(positionViewHolder, positionInfo);
        } else {
            showLocalOrMap(positionViewHolder, currentMessage, positionInfo);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }

        // A view without an Integer tag, or a null callback, reports nothing; otherwise the
        // position goes under key "position" with event code 21.
        if (v.getTag() instanceof Integer) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("position", (int) v.getTag());
            callback.onMapResult(21, maps);
        }
    }
}
