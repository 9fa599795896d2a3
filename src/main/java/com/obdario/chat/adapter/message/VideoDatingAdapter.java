/*
 * Binds video dating card messages into VideoDatingHolder. It sets the card title, the message
 * body and the button text, with nulls turned into empty strings. It loads the avatar from
 * userInfo when one has been set, and makes the footer open the card's button tag. setUserInfo
 * must be called before a bind for the avatar to appear.
 */
package com.obdario.chat.adapter.message;

import android.view.View;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.VideoDatingHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.dating.model.VideoDatingCardInfo;
import com.obdario.user.model.UserInfo;

/**
 * Video dating message binder.
 */
public class VideoDatingAdapter extends BaseMessageAdapter<VideoDatingHolder> {

    /**
     * Stays null until setUserInfo is called. While null, the cover image is not loaded and keeps
     * whatever it showed before.
     */
    private UserInfo userInfo;

    public VideoDatingAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public void bindViewHolder(VideoDatingHolder holder, ChatMessage chatMessage, int position) {
        // Messages without the card return early, and the holder's views keep their earlier
        // content.
        if (!ChatMessageUtils.hasVideoDatingButton(chatMessage)) {
            return;
        }
        VideoDatingCardInfo videoDatingCard = chatMessage.getUserExt().getVideo_dating_info();
        holder.titleText.setText(StringUtils2.emptyIfNull(videoDatingCard.getTitle()));
        holder.subtitleText.setText(StringUtils2.emptyIfNull(chatMessage.getBody()));
        holder.priceText.setText(StringUtils2.emptyIfNull(videoDatingCard.getButton_text()));

        if (userInfo != null) {
            RensaVioImageLoader.getInstance()
                    .displayUrlWithPlaceholder(holder.coverIcon.getContext(), userInfo.getAvatar(), holder.coverIcon, 0);
        }

        // The lambda captures this bind's card, so a recycled row's listener always points at the
        // current message.
        holder.footerView.setOnClickListener(v -> {
            ConfigResponseParser.handleTag(StringUtils2.emptyIfNull(videoDatingCard.getButton_tag()), v.getContext());
        });
    }

    @Override
    public VideoDatingHolder createViewHolder(View itemView, boolean isSelf) {
        // One layout serves both sides, so isSelf only reaches the holder's superclass.
        return new VideoDatingHolder(itemView, isSelf, 2131494384);
    }


    /**
     * Applies from the next bind onward; covers already shown are not reloaded.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
