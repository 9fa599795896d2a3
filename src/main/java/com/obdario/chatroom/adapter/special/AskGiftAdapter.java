/*
 * Binds chat-room messages that ask for a gift into a GiftViewHolder, filling the description, the
 * target user's avatar, the gift image, an action button and an optional gold price, then turns
 * taps into MapCallback results. Three settings are read once in the constructor and shared by
 * every bind: whether others may send for a single-user ask, whether prices show, and the layout
 * style. The new-style path splits on whether the ask targets everyone (bindReceiveGift) or one
 * user (bindSingleUserGift). Both paths use bindSendGiftButton for the sender's own rows and
 * bindGiftPrice for the price. Clickable views carry the message or a UserInfo as their tag, so
 * the single onClick can rebuild the result from whichever view was tapped.
 */
package com.obdario.chatroom.adapter.special;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.AskGiftBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.adapter.message.GiftViewHolder;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds ask-gift messages in the chat room. When askStyle is "1", rows use the old-style layouts
 * and bind binds them inline. Any other value goes through bindAskGift. Taps reach the
 * MapCallback as code 30 (sender's own button, no data), 31 (gift and recipient) or 32 (a
 * UserInfo).
 */
public class AskGiftAdapter extends MessageBinder<GiftViewHolder> implements View.OnClickListener {

    /**
     * True only when the stored preference "common_ROOM_OTHER_SEND" is exactly "1". It lets any
     * viewer get the send button on a single-user ask, not just the named user.
     */
    private boolean sendOtherEnabled ;
    /**
     * Decides in both binding styles whether the four price views are shown with a computed total
     * or hidden.
     */
    private boolean showGiftGold;
    /**
     * "1" selects the old-style layouts and inline binding; any other value, null included,
     * selects the new style.
     */
    private String askStyle;

    /**
     * Color given to the gift name where it appears inside the description text.
     */
    private static final int GIFT_TEXT_COLOR = Color.parseColor("#FF338B");

    /**
     * Settings are read here only, so changing them later has no effect on an adapter that already
     * exists.
     */
    public AskGiftAdapter(MapCallback callback) {
        super(callback);
        sendOtherEnabled = "1".equals(PreferenceManager2.getInstance().getString("common_ROOM_OTHER_SEND"));
        showGiftGold = "1".equals(ApplicationBase.getAfterBean().getShow_chat_room_ask_gift_gold());
        askStyle = ApplicationBase.getMsgListCfg().getChat_room_ask_style();
    }

    /**
     * Used for rows where holder.isRight is true. It shows the group, sets the button text
     * (falling back to a fixed default when send_text is empty) and sends taps on the group or the
     * button as code 30 with no data. It leaves the gift image without a click handler and hides
     * all four price views. Any view argument may be null and is then skipped.
     */
    private void bindSendGiftButton(View groupView, TextView button, ImageView icon, TextView price, ImageView indicator, TextView countText, TextView coinLabel, AskGiftBean bean) {
        String sendText = StringUtils2.isEmpty(bean.getSend_text()) ? "继续求礼物" : bean.getSend_text();
        // One listener serves both the group and the button; it checks the listener at tap time,
        // so a null callback makes the tap do nothing.
        View.OnClickListener forwardClick = v -> {
            if (listener != null){
                listener.onMapResult(30, null);
            }
        };
        if (groupView != null){
            groupView.setVisibility(View.VISIBLE);
            groupView.setOnClickListener(forwardClick);
        }
        if (button != null){
            button.setText(sendText);
            button.setOnClickListener(forwardClick);
        }
        if (icon != null){
            icon.setOnClickListener(null);
        }
        if (price != null){
            price.setVisibility(View.GONE);
        }
        if (indicator != null){
            indicator.setVisibility(View.GONE);
        }
        if (countText != null){
            countText.setVisibility(View.GONE);
        }
        if (coinLabel != null){
            coinLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Function 求礼物消息，按是否所有人都可送出分别绑定
     *
     * @param holder viewHolder
     * @param message 消息实体
     * @param askGiftBean 求礼物实体
     */
    private void bindAskGift(GiftViewHolder holder, ChatMessage message,AskGiftBean askGiftBean){
        // A missing user counts as a single-user ask, so only an explicit select_all of "1" takes
        // the ask-all path.
        boolean receiveAll = askGiftBean.getUser() != null && "1".equals(askGiftBean.getUser().getSelect_all());

        // addPriceLayout and timeOffset get opposite visibility, so only the section for the
        // chosen ask type shows.
        if (holder.addPriceLayout != null){
            holder.addPriceLayout.setVisibility(receiveAll?View.GONE:View.VISIBLE);
        }
        if (holder.timeOffset != null){
            holder.timeOffset.setVisibility(receiveAll?View.VISIBLE:View.GONE);
        }
        if (receiveAll){
            bindReceiveGift(holder, message, askGiftBean);
        }else {
            bindSingleUserGift(holder,message,askGiftBean);
        }
    }

    /**
     * Function 谁都可以送这个礼物
     *
     * @param holder viewHolder
     * @param message 消息实体对象
     * @param askGiftBean 实体对象
     */
    private void bindReceiveGift(GiftViewHolder holder, ChatMessage message, AskGiftBean askGiftBean) {
        // The description is set before the gift check, so the text still shows when the message
        // carries no gift.
        if (holder.emptyGiftIcon != null){
            holder.emptyGiftIcon.setText(buildDescText(message, askGiftBean));
        }
        // Without a gift the action group is hidden and nothing else is bound: no image, no
        // button, no price.
        if (askGiftBean.getGift() == null){
            if (holder.countdownCallback != null){
                holder.countdownCallback.setVisibility(View.GONE);
            }
            return;
        }
        if (holder.relationFlag != null){
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.relationFlag.getContext(), askGiftBean.getGift().getImage(), holder.relationFlag, 0);
        }
        // The sender's own row gets the keep-asking button instead of a send action.
        if (holder.isRight){
            bindSendGiftButton(holder.countdownCallback, holder.receiveText, holder.relationFlag, holder.priceText, holder.priceIcon, holder.priceUnit, holder.priceDesc, askGiftBean);
        }else {
            // On other viewers' rows the image, the group and the button all carry the message as
            // tag, so a tap on any of them reaches onClick and becomes code 31.
            if (holder.relationFlag != null){
                holder.relationFlag.setTag(message);
                holder.relationFlag.setOnClickListener(this);
            }
            String receiveText = askGiftBean.getReceive_text();
            // An empty receive_text falls back to a fixed default label.
            if (StringUtils2.isEmpty(receiveText)){
                receiveText = "慷慨送出";
            }
            if (holder.countdownCallback != null){
                holder.countdownCallback.setVisibility(View.VISIBLE);
                holder.countdownCallback.setTag(message);
                holder.countdownCallback.setOnClickListener(this);
            }
            if (holder.receiveText != null){
                holder.receiveText.setTag(message);
                holder.receiveText.setOnClickListener(this);
                holder.receiveText.setText(receiveText);
            }
            bindGiftPrice(holder.priceText, holder.priceIcon, holder.priceUnit, holder.priceDesc,message,askGiftBean);
        }
    }

    /**
     * Binds an ask aimed at one user: the description first, then the target's avatar, then the
     * gift section. The avatar's tag is a UserInfo copied from the ask's user. onClick turns it
     * into code 32 only when the tapped view's id is avatar_iv.
     */
    private void bindSingleUserGift(GiftViewHolder holder, ChatMessage message, AskGiftBean askGiftBean) {
        if (holder.micListReceived != null){
            holder.micListReceived.setText(buildDescText(message, askGiftBean));
        }
        if (askGiftBean.getUser() != null && holder.addPriceCorner != null){
            UserInfo userInfo = new UserInfo();
            userInfo.setUserid(askGiftBean.getUser().getUserid());
            userInfo.setNickname(askGiftBean.getUser().getUser_name());
            userInfo.setAvatar(askGiftBean.getUser().getAvatar());
            holder.addPriceCorner.setTag(userInfo);
            holder.addPriceCorner.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.addPriceCorner.getContext(), askGiftBean.getUser().getAvatar(), holder.addPriceCorner,0);
            holder.addPriceCorner.setOnClickListener(this);
        }else {
            if (holder.addPriceCorner != null){
                holder.addPriceCorner.setVisibility(View.GONE);
                holder.addPriceCorner.setOnClickListener(null);
                holder.addPriceCorner.setTag(null);
            }
        }
        // With no gift, the action group is hidden and binding stops before the gift image or
        // price is touched.
        if (askGiftBean.getGift() == null){
            if (holder.countdownSeconds != null){
                holder.countdownSeconds.setVisibility(View.GONE);
            }
            return;
        }

        if (holder.addPriceIcon != null){
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.addPriceIcon.getContext(), askGiftBean.getGift().getImage(), holder.addPriceIcon, 0);
        }
        if (holder.isRight){
            bindSendGiftButton(holder.countdownSeconds, holder.pendingGifts, holder.addPriceIcon, holder.countdownText, holder.addPriceDesc, holder.countdownGroup, holder.detached, askGiftBean);
        }else {
            // The send action shows when sendOtherEnabled is on, or when the ask's target is the
            // current user. For example, with the setting off, a target id equal to the logged-in
            // user shows the button, and any other target hides the group.
            boolean enableForward = sendOtherEnabled;
            if (!enableForward && askGiftBean.getUser() != null && CommonUtils.isCurrentUser(askGiftBean.getUser().getUserid())){
                enableForward = true;
            }

            if (enableForward){
                if (holder.countdownSeconds != null){
                    holder.countdownSeconds.setVisibility(View.VISIBLE);
                    holder.countdownSeconds.setTag(message);
                    holder.countdownSeconds.setOnClickListener(this);
                }
                if (holder.addPriceIcon != null){
                    holder.addPriceIcon.setTag(message);
                    holder.addPriceIcon.setOnClickListener(this);
                }
                String receiveText = askGiftBean.getReceive_text();
                if (StringUtils2.isEmpty(receiveText)) {
                    receiveText = "慷慨送出";
                }
                if (holder.pendingGifts != null){
                    holder.pendingGifts.setTag(message);
                    holder.pendingGifts.setOnClickListener(this);
                    holder.pendingGifts.setText(receiveText);
                }
                // Same price binding as the ask-all path, applied to this layout's price views.
                bindGiftPrice(holder.countdownText, holder.addPriceDesc, holder.countdownGroup, holder.detached, message, askGiftBean);
            }else {
                if (holder.countdownSeconds != null){
                    holder.countdownSeconds.setVisibility(View.GONE);
                    if (holder.addPriceIcon != null){
                        holder.addPriceIcon.setOnClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Callers reach this only after checking that the gift is non-null. When showGiftGold is on,
     * the total is the message's file length, which onClick also sends as "num", times the parsed
     * gift price. For example, a length of 3 and a price of "20" show "60". A product of zero or
     * less, such as a price that parses to 0, shows the raw price string instead. The cast applies
     * to the file length before the multiply.
     */
    private void bindGiftPrice(TextView countdownText, ImageView addPriceDesc, TextView countdownGroup, TextView detached, ChatMessage chatMessage, AskGiftBean askGiftBean) {
        if (showGiftGold){
            if (countdownText != null){
                countdownText.setVisibility(View.VISIBLE);
                int totalPrice = (int) chatMessage.getFileLength() * StringUtil2.parseIntOrZero(askGiftBean.getGift().getPrice());
                if (totalPrice > 0) {
                    countdownText.setText(String.valueOf(totalPrice));
                } else {
                    countdownText.setText(askGiftBean.getGift().getPrice());
                }
            }
            if (addPriceDesc != null){
                addPriceDesc.setVisibility(View.VISIBLE);
            }
            if (countdownGroup != null){
                countdownGroup.setVisibility(View.VISIBLE);
            }
            if (detached != null){
                detached.setVisibility(View.VISIBLE);
            }
        }else {
            // With prices off, all four views are hidden, so a reused holder shows no price from
            // an earlier bind.
            if (countdownText != null){
                countdownText.setVisibility(View.GONE);
            }
            if (addPriceDesc != null){
                addPriceDesc.setVisibility(View.GONE);
            }
            if (countdownGroup != null){
                countdownGroup.setVisibility(View.GONE);
            }
            if (detached != null){
                detached.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers desc_text and falls back to the message body; null becomes an empty string. Only the
     * first occurrence of the gift name is colored. For example, "Send me a Rose" with the name
     * "Rose" gives indexOf 10 and a span from 10 to 14. A name that is not in the text leaves it
     * uncolored.
     */
    private CharSequence buildDescText(ChatMessage chatMessage, AskGiftBean askGiftBean) {
        String desc = StringUtils2.isEmpty(askGiftBean.getDesc_text()) ? chatMessage.getBody() : askGiftBean.getDesc_text();
        desc = StringUtils2.nullToEmpty(desc);
        SpannableString spannable = new SpannableString(desc);
        if (StringUtils2.isNotEmpty(desc) && askGiftBean.getGift() != null
                && StringUtils2.isNotEmpty(askGiftBean.getGift().getName())) {
            int startIndex = desc.indexOf(askGiftBean.getGift().getName());
            if (startIndex > -1){
                spannable.setSpan(new ForegroundColorSpan(GIFT_TEXT_COLOR), startIndex, startIndex + askGiftBean.getGift().getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Returns without touching the holder for messages that ChatMessageUtils does not class as
     * ask-gift. Any askStyle other than "1" goes to bindAskGift, and "1" binds the old-style
     * layout inline below.
     */
    @Override
    public void bind(GiftViewHolder holder, ChatMessage chatMessage, int position) {
        if (!ChatMessageUtils.isAskGiftMessage(chatMessage)) {
            return;
        }
        AskGiftBean askGiftBean = chatMessage.getUserExt().getAsk_gift();
        boolean isRight = holder.isRight;

        if (!"1".equals(askStyle)){
            bindAskGift(holder,chatMessage,askGiftBean);
            return;
        }

        // The old style sets plain text, so unlike buildDescText the gift name is not colored.
        if (StringUtils2.isEmpty(askGiftBean.getDesc_text())) {
            holder.micListReceived.setText(chatMessage.getBody());
        } else {
            holder.micListReceived.setText(askGiftBean.getDesc_text());
        }

        // An ask-all hides the avatar. A single-user ask tags it with a UserInfo for code 32. With
        // no user at all, the avatar is left as it was.
        if (askGiftBean.getUser() != null) {
            if ("1".equals(askGiftBean.getUser().getSelect_all())) {
                holder.addPriceCorner.setVisibility(View.GONE);
            } else {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(askGiftBean.getUser().getUserid());
                userInfo.setNickname(askGiftBean.getUser().getUser_name());
                userInfo.setAvatar(askGiftBean.getUser().getAvatar());

                holder.addPriceCorner.setTag(userInfo);
                holder.addPriceCorner.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.addPriceCorner.getContext(), askGiftBean.getUser().getAvatar(), holder.addPriceCorner,0);
                holder.addPriceCorner.setOnClickListener(this);
            }
        }

        // Without a gift, the old style binds nothing past the description and avatar.
        if (askGiftBean.getGift() != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.addPriceIcon.getContext(), askGiftBean.getGift().getImage(), holder.addPriceIcon, 0);

            if (isRight) {
                String sendText = askGiftBean.getSend_text();
                if (StringUtils2.isEmpty(sendText)) {
                    sendText = "继续求礼物";
                }
                holder.pendingGifts.setText(sendText);
                // On the sender's own row, tapping the button sends code 30 with no data.
                holder.pendingGifts.setOnClickListener(view -> listener.onMapResult(30, null));
                holder.addPriceIcon.setOnClickListener(null);
            } else {
                // Unlike the new-style single-user path, an ask-all also enables sending here,
                // alongside sendOtherEnabled and the target being the current user.
                boolean isOk = false;

                if ((askGiftBean.getUser() != null && "1".equals(askGiftBean.getUser().getSelect_all())) || sendOtherEnabled) {
                    isOk = true;
                } else {
                    if (askGiftBean.getUser() != null && CommonUtils.isCurrentUser(askGiftBean.getUser().getUserid())) {
                        isOk = true;
                    }
                }

                if (isOk) {
                    if (holder.countdownSeconds != null){
                        holder.countdownSeconds.setVisibility(View.VISIBLE);
                        holder.countdownSeconds.setTag(chatMessage);
                        holder.countdownSeconds.setOnClickListener(this);
                    }

                    holder.addPriceIcon.setTag(chatMessage);
                    holder.addPriceIcon.setOnClickListener(this);

                    String receiveText = askGiftBean.getReceive_text();
                    if (StringUtils2.isEmpty(receiveText)) {
                        receiveText = "慷慨送出";
                    }

                    holder.pendingGifts.setTag(chatMessage);
                    holder.pendingGifts.setOnClickListener(this);
                    holder.pendingGifts.setText(receiveText);

                    // Computes the same total as bindGiftPrice: file length times the parsed
                    // price, with the raw price string shown when the result is zero or less.
                    if (showGiftGold) {
                        if (holder.countdownText != null){
                            holder.countdownText.setVisibility(View.VISIBLE);
                            int totalPrice = (int) chatMessage.getFileLength() * StringUtil2.parseIntOrZero(askGiftBean.getGift().getPrice());
                            if (totalPrice > 0) {
                                holder.countdownText.setText(String.valueOf(totalPrice));
                            } else {
                                holder.countdownText.setText(askGiftBean.getGift().getPrice());
                            }
                        }
                        if (holder.addPriceDesc != null){
                            holder.addPriceDesc.setVisibility(View.VISIBLE);
                        }
                        if (holder.countdownGroup != null){
                            holder.countdownGroup.setVisibility(View.VISIBLE);
                        }
                        if (holder.detached != null){
                            holder.detached.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (holder.countdownText != null){
                            holder.countdownText.setVisibility(View.GONE);
                        }
                        if (holder.addPriceDesc != null){
                            holder.addPriceDesc.setVisibility(View.GONE);
                        }
                        if (holder.countdownGroup != null){
                            holder.countdownGroup.setVisibility(View.GONE);
                        }
                        if (holder.detached != null){
                            holder.detached.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // When sending is not enabled, only the action group is hidden; the gift
                    // image's listener and tag stay as they were.
                    if (holder.countdownSeconds != null){
                        holder.countdownSeconds.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public GiftViewHolder createViewHolder(View itemView, boolean isRight) {
        int holderId;
        // askStyle is fixed at construction, so the layout chosen here always matches the binding
        // path taken in bind.
        if (isRight){
            holderId = "1".equals(askStyle) ? R.layout.item_chat_room_gift_send_old_style : R.layout.item_chat_room_gift_send;
        }else {
            holderId = "1".equals(askStyle) ? R.layout.item_chat_room_gift_receive_old_style : R.layout.item_chat_room_gift_receive;
        }
        return new GiftViewHolder(itemView, isRight, holderId);
    }

    @Override
    public void onClick(View view) {
        // A tap on avatar_iv is handled here and always returns; it gives code 32 only when the
        // tag is a UserInfo and a listener exists.
        if (view.getId() == R.id.avatar_iv){
            if (view.getTag() instanceof UserInfo){
                if (listener != null){
                    Map<String,Object> map = new HashMap<>();
                    map.put("user_info", view.getTag());
                    listener.onMapResult(32, map);
                }
            }
            return;
        }

        // Every other tap needs a message tag. It then needs a listener, an ask_gift and a gift;
        // if any is missing, the tap is ignored.
        if (view.getTag() instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) view.getTag();
            if (listener != null && message != null && message.getUserExt() != null && message.getUserExt().getAsk_gift() != null
                    && message.getUserExt().getAsk_gift().getGift() != null) {
                Map<String, Object> value = new HashMap<>();
                value.put("gift", message.getUserExt().getAsk_gift().getGift());
                String fromUserId = message.getFromUserid();
                // An empty sender id sends nothing, even though the gift was already put in the
                // map.
                if (StringUtils2.isEmpty(fromUserId)) {
                    return;
                }
                // Ids containing underscores take the third underscore-separated field as the
                // recipient. For example, "a_b_123" gives "123"; an id with fewer fields takes its
                // last one.
                if (fromUserId.contains("_")) {
                    String[] idParts = fromUserId.split("_");
                    value.put("to_userid", idParts.length < 3 ? fromUserId.substring(fromUserId.lastIndexOf("_") + 1) : idParts[2]);
                } else {
                    value.put("to_userid", fromUserId);
                }
                // "num" is the same file length used as the multiplier for the shown price.
                value.put("send_name", message.getShowName());
                value.put("num", message.getFileLength());
                listener.onMapResult(31, value);
            }
        }
    }
}
