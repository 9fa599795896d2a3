/*
 * Binds a call invite button message into IconTextHolder. The icon is chosen by call type, the
 * body goes in the title, and the button label goes in the subtitle. The button's enabled state
 * and background follow the model's clickable flag. A tap opens the button's tag, marks the model
 * not clickable, saves the message for the current user and sends code 36 to the callback.
 */
package com.obdario.chat.adapter.message;

import android.view.View;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.IconTextHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.entity.TipsCallInviteButton;

/**
 * Call invite button message binder.
 */
public class CallInviteButtonAdapter extends BaseMessageAdapter<IconTextHolder> {

    public CallInviteButtonAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public void bindViewHolder(IconTextHolder holder, ChatMessage chatMessage, int position) {
        // Messages without the button return early and leave the holder untouched.
        if (!ChatMessageUtils.hasCallInviteButton(chatMessage)) {
            return;
        }

        TipsCallInviteButton callInviteButton = chatMessage.getUserExt().getCall_invite_button();
        // Call type "1" gets the first icon, and any other value, null included, gets the second.
        if ("1".equals(callInviteButton.getCall_type())) {
            holder.iconView.setImageResource(2131237232);
        } else {
            holder.iconView.setImageResource(2131237174);
        }

        holder.subtitleText.setText(StringUtils2.emptyIfNull(callInviteButton.getButton()));
        holder.subtitleText.setOnClickListener(v -> {
            ConfigResponseParser.handleTag(StringUtils2.emptyIfNull(callInviteButton.getTag()), v.getContext());
            // Only the model changes here, not the view. The button shows as disabled once the row
            // is bound again and reaches the "0" branch below.
            callInviteButton.setClickable("0");
            // Saves the changed message through the DAO for the signed-in user, so the disabled
            // state survives a reload.
            ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).addOrUpdate(chatMessage);
            // notify the host that the message was updated
            if (callback != null) {
                // The callback is optional. With none set, the save still happens but the host
                // gets no code 36.
                callback.onMapResult(36, null);
            }
        });
        holder.titleText.setText(StringUtils2.emptyIfNull(chatMessage.getBody()));

        // Only the exact value "0" disables the button. Any other value, null included, leaves it
        // enabled with the other background.
        if ("0".equals(callInviteButton.getClickable())) {
            holder.subtitleText.setEnabled(false);
            holder.subtitleText.setBackgroundResource(2131231265);
        } else {
            holder.subtitleText.setEnabled(true);
            holder.subtitleText.setBackgroundResource(2131231104);
        }

        // Runs after both texts are set, so the style is applied to the final content.
        ViewHelper.getInstance().applyTextStyle(holder.titleText, holder.subtitleText);
    }

    @Override
    public IconTextHolder createViewHolder(View itemView, boolean isSelf) {
        return new IconTextHolder(itemView, isSelf, 2131494385);
    }
}
