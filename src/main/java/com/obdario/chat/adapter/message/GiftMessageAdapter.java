/*
 * Binds gift chat rows. The gift JSON in the message's user extension is parsed into a Gift, and
 * its image is shown on the avatar view with an endless pulse. On rows from the other party it can
 * also show a gold total and a receive caption. On those rows the avatar and left container carry
 * the Gift as their plain tag and the message's file length as a count in the tag_gift_num slot,
 * and onClick turns these into a callback with code 38. Whether gold is shown depends on a config
 * flag that each adapter instance reads once.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.UserInfoHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼物消息
 */
public class GiftMessageAdapter extends BaseMessageAdapter<UserInfoHolder> implements View.OnClickListener {
    /**
     * Read once when the adapter is built, so a later change to show_chat_ask_gift_gold only
     * reaches adapters created afterwards. Only the exact value "1" turns the gold views on.
     */
    private boolean showGiftGold = "1".equals(ApplicationBase.getAfterBean().getShow_chat_ask_gift_gold());

    public GiftMessageAdapter(MapCallback callback) {
        super(callback);
    }


    /**
     * The same centred 100%–110% pulse: 500 ms per leg, reversing, repeating without end.
     */
    private void startGiftAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(1, 1.1f,
                1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        //重复的次数和方式
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(animation);
    }

    @Override
    public void bindViewHolder(final UserInfoHolder holder, ChatMessage chatMessage, int position) {
        if (chatMessage == null) return;
        if (!ChatMessageUtils.isGiftMessage(chatMessage)) return;

        if (holder.isSelf) {
            holder.rightContainer.setTag(position);
            // 长按监听
            holder.rightContainer.setOnLongClickListener(this);
        }
        String gift = chatMessage.getUserExt().gift;
        // If parsing yields null, only the body text is set, and the image, animation and click
        // wiring below are skipped.
        Gift giftBean = new GsonParser().parse(gift, Gift.class);

        holder.nameText.setText(chatMessage.getBody());
        if (giftBean != null) {
            // 显示礼物
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.avatarIcon.getContext(), giftBean.getImage(), holder.avatarIcon, 0);

            // 开始动画
            startGiftAnimation(holder.avatarIcon);

            // Removes a listener left by a previous bind, so own rows stay without a click action
            // here.
            holder.avatarIcon.setOnClickListener(null);

            if (!holder.isSelf) {
                if (showGiftGold) {
                    if (holder.timeText != null) {
                        holder.timeText.setVisibility(View.VISIBLE);
                        // The file length serves as the gift count. The cast applies to it before
                        // it is multiplied by the parsed price, so a count of 3 and a price of
                        // "20" shows 60. A total of zero or less, for example with a count of 0,
                        // shows the raw price string instead.
                        int total = (int) chatMessage.getFileLength() * StringUtil2.parseInt(giftBean.getPrice());
                        if (total > 0) {
                            holder.timeText.setText(String.valueOf(total));
                        } else {
                            holder.timeText.setText(giftBean.getPrice());
                        }
                    }
                    if (holder.flagIcon != null) {
                        holder.flagIcon.setVisibility(View.VISIBLE);
                    }
                    if (holder.scoreText != null) {
                        holder.scoreText.setVisibility(View.VISIBLE);
                    }
                    if (holder.countText != null) {
                        holder.countText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.timeText != null) {
                        holder.timeText.setVisibility(View.GONE);
                    }
                    if (holder.flagIcon != null) {
                        holder.flagIcon.setVisibility(View.GONE);
                    }
                    if (holder.scoreText != null) {
                        holder.scoreText.setVisibility(View.GONE);
                    }
                    if (holder.countText != null) {
                        holder.countText.setVisibility(View.GONE);
                    }
                }

                if (holder.levelText != null) {
                    // Default caption, used unless the ask_gift extension has a non-empty
                    // receive_text.
                    String money = "慷慨送出";
                    if (chatMessage.getUserExt().getAsk_gift() != null
                            && StringUtils2.isNotEmpty(chatMessage.getUserExt().getAsk_gift().getReceive_text())) {
                        money = chatMessage.getUserExt().getAsk_gift().getReceive_text();
                    }
                    holder.levelText.setText(money);
                }
                holder.avatarIcon.setTag(giftBean);
                // The count goes in a keyed slot so it does not overwrite the Gift held in the
                // plain tag; onClick reads both.
                holder.avatarIcon.setTag(R.id.tag_gift_num, chatMessage.getFileLength());
                holder.avatarIcon.setOnClickListener(this);

                if (holder.leftContainer != null) {
                    holder.leftContainer.setTag(giftBean);
                    holder.leftContainer.setTag(R.id.tag_gift_num, chatMessage.getFileLength());
                    holder.leftContainer.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public UserInfoHolder createViewHolder(View view, boolean isSelfHolder) {
        return new UserInfoHolder(view, isSelfHolder, isSelfHolder ? R.layout.adapter_msg_container_discover_gift_giving_icon_re
                : R.layout.adapter_msg_container_discover_gift_receive_icon_re);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            final Map<String, Object> params = new HashMap<>();
            if (v.getTag() instanceof Gift) {
                params.put("entity", v.getTag());
            }
            // The count comes from the keyed slot only when it holds a Long, narrowed to int;
            // otherwise 1 is sent. "entity" is added only when the plain tag is a Gift, so the map
            // may carry just "num".
            params.put("num", (int) (v.getTag(R.id.tag_gift_num) instanceof Long ? (long) v.getTag(R.id.tag_gift_num) : 1L));
            callback.onMapResult(38, params);
        }
    }
}
