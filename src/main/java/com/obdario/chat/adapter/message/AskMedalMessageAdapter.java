/*
 * Binds chat rows that carry an ask-medal payload: it shows the medal's prompt text and icon with
 * an endless pulse, and on rows from the other party it wires clicks that pass the AskMedalBean to
 * the shared MapCallback with code 40. bindViewHolder stores the bean on views as tags and onClick
 * reads it back, so both must agree on which tag slot holds it. createViewHolder picks one of two
 * layouts depending on whether the row is the user's own.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.ProfileCardHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.live.entity.AskMedalBean;

import java.util.HashMap;
import java.util.Map;

public class AskMedalMessageAdapter extends BaseMessageAdapter<ProfileCardHolder> implements View.OnClickListener {

    public AskMedalMessageAdapter(MapCallback callback) {
        super(callback);
    }

    /**
     * Pulses the view between 100% and 110% around its centre. With REVERSE and INFINITE, each leg
     * lasts 500 ms, so one grow-and-shrink cycle takes 1 s and repeats until cleared.
     */
    private void startGiftAnimation(View view) {
        // Stops any animation left from an earlier bind of this recycled view, so the new pulse
        // starts from the beginning.
        view.clearAnimation();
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
    public void bindViewHolder(final ProfileCardHolder holder, ChatMessage chatMessage, int position) {
        if (chatMessage == null) return;
        if (!ChatMessageUtils.isAskMedalMessage(chatMessage)) return;

        // Clears the keyed medal slot so a recycled container cannot keep a medal from an earlier
        // row. It is set again below only when the button text is "已点亮".
        holder.rightContainer.setTag(R.id.tag_gift_num, null);
        if (holder.isSelf) {
            holder.rightContainer.setTag(position);
            // 长按监听
            holder.rightContainer.setOnLongClickListener(this);
        }
        AskMedalBean medal = chatMessage.getUserExt().getAsk_medal();
        holder.nameText.setText(medal.getMedal_ask_message());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), medal.getMedal_icon(), holder.iconView, 0);

        // 开始动画
        startGiftAnimation(holder.iconView);

        // Drops a click listener left by an earlier bind. Own rows end up with none; other rows
        // get one again below.
        holder.iconView.setOnClickListener(null);

        if (!holder.isSelf) {
            if (holder.countText != null) {
                // Falls back to "立即点亮" when the medal carries no button text.
                String btn = "立即点亮";
                if (StringUtils2.isNotEmpty(medal.getButton_text())) {
                    btn = medal.getButton_text();
                }
                if ("已点亮".equals(btn) && !holder.isSelf) {
                    holder.rightContainer.setTag(R.id.tag_gift_num, medal);
                    holder.rightContainer.setOnClickListener(this);
                }
                holder.countText.setText(btn);
            }
            // The icon and the left container carry the medal as their plain tag, which the else
            // branch of onClick reads.
            holder.iconView.setTag(medal);
            holder.iconView.setOnClickListener(this);

            if (holder.leftContainer != null) {
                holder.leftContainer.setTag(medal);
                holder.leftContainer.setOnClickListener(this);
            }
        }
    }

    @Override
    public ProfileCardHolder createViewHolder(View view, boolean isSelfHolder) {
        return new ProfileCardHolder(view, isSelfHolder, isSelfHolder ? R.layout.adapter_msg_container_discover_medal_light_up_icon
                : R.layout.adapter_msg_container_discover_medal_be_called_icon);
    }

    @Override
    public void onClick(View v) {
        // For the avatar_icon view the medal is read from the tag_gift_num slot, and for any other
        // view from the plain tag. A null callback or a tag that is not an AskMedalBean sends
        // nothing.
        if (v.getId() == R.id.avatar_icon) {
            if (callback != null && v.getTag(R.id.tag_gift_num) instanceof AskMedalBean) {
                final Map<String, Object> params = new HashMap<>();
                params.put("entity", v.getTag(R.id.tag_gift_num));
                callback.onMapResult(40, params);
            }
        } else {
            if (callback != null && v.getTag() instanceof AskMedalBean) {
                final Map<String, Object> params = new HashMap<>();
                params.put("entity", v.getTag());
                callback.onMapResult(40, params);
            }
        }
    }
}
