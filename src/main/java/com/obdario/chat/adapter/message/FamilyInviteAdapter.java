/*
 * Renders a family-invite chat card. Binding first checks the message kind and parses its invite
 * payload, and only when both succeed does it size the card, fill the title, subtitle, logo and
 * optional button text, and wire the clicks. A click passes the parsed entity to the shared
 * callback under code 26. A long press goes to the adapter itself, with the row position stored as
 * the root view's plain tag. The holder factory picks one of two layout resources, depending on
 * whether the message is the user's own.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.FamilyInviteViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

import java.util.HashMap;
import java.util.Map;

public class FamilyInviteAdapter extends BaseMessageAdapter<FamilyInviteViewHolder> {

    public FamilyInviteAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public void bindViewHolder(FamilyInviteViewHolder holder, final ChatMessage msgItem, int position) {
        // If the message is not an invite, or its payload yields no entity, the holder is left as
        // it was apart from its click listener. A reused holder then keeps its previous content.
        holder.rootView.setOnClickListener(null);
        if (!ChatMessageUtils.isFamilyInviteMessage(msgItem)) return;
        final FamilyInvitedInfoEntity entity = ChatMessageUtils.getFamilyInvite2(msgItem);
        if (entity == null) return;

        // The width comes from the shared width helper with a zero offset, so every invite card
        // gets the same width whatever its text length.
        ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
        //设置消息气泡的宽度
        params.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        holder.cardView.setLayoutParams(params);

        // The plain tag carries the row position for the long-press listener set on the next line.
        holder.rootView.setTag(position);
        holder.rootView.setOnLongClickListener(this);

        holder.titleView.setText(entity.getTitle());
        holder.subtitleView.setText(entity.getTitle_sub());
        RensaVioImageLoader.getInstance().displayDefault(holder.logoView.getContext(), entity.getLogo(), holder.logoView);
        // The button view is optional in the holder; when it is null, the entity's button text is
        // simply not shown.
        if (holder.buttonView != null) {
            holder.buttonView.setText(entity.getButton());
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no callback the click is swallowed and nothing else happens.
                if (callback == null) return;
                Map<String, Object> map = new HashMap<>();
                map.put("entity", entity);
                callback.onMapResult(26, map);
            }
        });
    }

    @Override
    public FamilyInviteViewHolder createViewHolder(View itemView, boolean ownType) {
        int resource = ownType ? 2131494123 : 2131494122;
        return new FamilyInviteViewHolder(itemView, ownType, resource);
    }

}
