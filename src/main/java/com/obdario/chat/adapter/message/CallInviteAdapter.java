/*
 * Binds call invite messages into CallInviteHolder. For every message it sets the title and
 * message text and sizes the container from TextWidthHelper. For the other side only, it also
 * picks the tag icon and price tip by tag type and wires the action row to open the tag URL with
 * the message id appended. setUserInfo supplies the price tips, and the container's long press
 * goes to this adapter using the row position as its tag.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.CallInviteHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.CallInviteBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.user.model.UserInfo;

/**
 * Call invite message binder.
 */
public class CallInviteAdapter extends BaseMessageAdapter<CallInviteHolder> {

    /**
     * Source of the voice and video price tips. It stays null until setUserInfo is called, and
     * while null the price text is left empty.
     */
    private UserInfo userInfo;

    public CallInviteAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public void bindViewHolder(CallInviteHolder holder, ChatMessage chatMessage, int position) {
        // Any other message returns early and leaves the holder's views as a previous bind left
        // them.
        if (!ChatMessageUtils.isCallInviteMessage(chatMessage)) {
            return;
        }
        CallInviteBean callInviteBean = chatMessage.getUserExt().getCallInvite();
        holder.titleText.setText(callInviteBean.getTitle());
        holder.messageText.setText(callInviteBean.getMessage());
        // The layout params object is changed in place and then set back, so the next layout pass
        // uses the new width. The offset is -8dp converted to pixels for this container's context.
        ViewGroup.LayoutParams containerParams = holder.container.getLayoutParams();
        containerParams.width = TextWidthHelper.getInstance()
                .computeMaxContentWidth(DensityUtils.dp2px(holder.container.getContext(), -8));
        holder.container.setLayoutParams(containerParams);
        if (!holder.isSelf) {
            holder.tagText.setText(callInviteBean.getTag_title());
            // Cleared first so a recycled view does not keep another message's price when userInfo
            // is null.
            holder.priceText.setText("");
            // Tag type "1" chooses the first icon and the voice price tip. Any other value, null
            // included, falls to the else branch and gets the other icon and the video price tip.
            if ("1".equals(callInviteBean.getTag_type())) {
                holder.tagIcon.setImageResource(2131231406);
                if (userInfo != null) {
                    holder.priceText.setText(StringUtils2.emptyIfNull(userInfo.getVoice_price_tips()));
                }
            } else {
                holder.tagIcon.setImageResource(2131231405);
                if (userInfo != null) {
                    holder.priceText.setText(StringUtils2.emptyIfNull(userInfo.getVideo_price_tips()));
                }
            }
            // The lambda captures this message and bean, so each bind replaces the listener with
            // one for the current row.
            holder.actionLayout.setOnClickListener(v -> {
                // A null or empty message id becomes "", which then skips the append below.
                String msgId = StringUtils2.isNotEmpty(chatMessage.getMsgID()) ? chatMessage.getMsgID() : "";
                String tagUrl = callInviteBean.getTag_url();
                // Example: tag URL "u?a=1" with message id "m7" becomes "u?a=1&callback_msgid=m7".
                // If either part is empty, the URL is passed on unchanged.
                if (StringUtils2.isNotEmpty(tagUrl) && StringUtils2.isNotEmpty(msgId)) {
                    tagUrl = tagUrl + "&callback_msgid=" + msgId;
                }
                ConfigResponseParser.handleTag(tagUrl, v.getContext());
            });
        }

        // The position tag lets the long-click handler know which row was pressed. Passing this
        // works because the base adapter is a View.OnLongClickListener.
        holder.container.setTag(position);
        holder.container.setOnLongClickListener(CallInviteAdapter.this);
    }

    @Override
    public CallInviteHolder createViewHolder(View itemView, boolean isSelf) {
        // Chooses one of two item layout ids by side and hands it to the holder.
        int itemLayout = isSelf ? 2131494121 : 2131494120;
        return new CallInviteHolder(itemView, isSelf, itemLayout);
    }

    /**
     * Applies from the next bind onward; rows already bound keep the price text they were given.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
