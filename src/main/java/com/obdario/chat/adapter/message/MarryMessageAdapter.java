/*
 * Binds a marriage card into a MarryMessageViewHolder, returning early unless the message is a
 * marry-info message with a non-null marry_info. Tapping the picture opens the ring_tag link
 * stored as its tag. A tap on the action layout hands the whole ChatMarryBean to the callback
 * under code 37. The action layout also carries the position tag and this adapter as its
 * long-click listener.
 */
package com.obdario.chat.adapter.message;

import android.view.View;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.MarryMessageViewHolder;
import com.obdario.chat.entity.ChatMarryBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;

import java.util.HashMap;
import java.util.Map;

public class MarryMessageAdapter extends BaseMessageAdapter<MarryMessageViewHolder> {

    public MarryMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    @Override
    public void bindViewHolder(MarryMessageViewHolder holder, ChatMessage data, int pos) {
        if (!ChatMessageUtils.isMarryInfoMessage(data)) {
            return;
        }

        ChatMarryBean marryBean = data.getUserExt().getMarry_info();
        if (marryBean == null) {
            return;
        }

        holder.guestView.setTag(pos);

        holder.bodyText.setText(data.getBody());
        holder.subtitleText.setText(marryBean.getSubtitle());

        holder.actionLayout.setTag(pos);
        holder.actionLayout.setOnLongClickListener(this);

        // The button label and its arrow are shown or hidden together, depending on whether the
        // button text is non-empty.
        if (StringUtils2.isNotEmpty(marryBean.getButton())) {
            holder.buttonText.setText(marryBean.getButton());
            holder.buttonText.setVisibility(View.VISIBLE);
            holder.buttonArrow.setVisibility(View.VISIBLE);
        } else {
            holder.buttonText.setVisibility(View.GONE);
            holder.buttonArrow.setVisibility(View.GONE);
        }

        // The link is stored as the image's tag and read back on click; only a String tag opens a
        // link.
        holder.picView.setTag(marryBean.getRing_tag());
        AppImageLoader.getInstance().displayWithPlaceholder(holder.picView.getContext(), marryBean.getPic(),
                holder.picView, 0);
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof String) {
                    ConfigResponseParser.openLink((String) tag, v.getContext());
                }
            }
        });

        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener checks callback for null and passes the bean captured at bind time
                // under the key "entity".
                if (callback != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("entity", marryBean);
                    callback.onMapResult(37, map);
                }
            }
        });
    }

    @Override
    public MarryMessageViewHolder createViewHolder(View view, boolean isSent) {
        // isSent selects the right-aligned layout, otherwise the left-aligned one.
        int layoutResId = isSent ? R.layout.st_layout_right_item_chat_marry : R.layout.st_layout_left_item_chat_marry;
        return new MarryMessageViewHolder(view, isSent, layoutResId);
    }

}
