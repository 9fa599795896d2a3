/*
 * Binds a summon card whose look and button action depend on the summon extension's style and on
 * whether its interval has passed since the message was created. The style picks the title color
 * and card background; the style together with the expiry state picks the button background. The
 * button checks expiry again at tap time and sends the success or failed content to the callback
 * with code 30. A card bound before expiry therefore still reports expired when tapped late.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.CardHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 召唤App
 */
public class SummonMessageAdapter extends BaseMessageAdapter<CardHolder> {

    public SummonMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bindViewHolder(final CardHolder holder, final ChatMessage message, final int position) {
        final SummonMessage summonMessage = message.getUserExt().getSummon();

        holder.bodyText.setText(StringUtils2.nullToEmpty(message.getBody()));
        holder.buttonText.setText(StringUtils2.nullToEmpty(summonMessage.getTo_button_text()));
        holder.titleText.setText(StringUtils2.nullToEmpty(summonMessage.getTitle_text()));

        // Styles 2, 3 and 4 have their own colors; null, empty or any other value takes the
        // default branch.
        String style = StringUtils2.nullToEmpty(summonMessage.getSummon_style());
        switch (style) {
            case "2":
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FFF2559E"));
                holder.cardBackground.setBackgroundResource(R.drawable.shape_ffe7f6);
                break;
            case "3":
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FF925DFF"));
                holder.cardBackground.setBackgroundResource(R.drawable.shape_ebe1ff);
                break;
            case "4":
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FFBF8330"));
                holder.cardBackground.setBackgroundResource(R.drawable.shape_f8deba);

                break;
            default:
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FFB16BFF"));
                holder.cardBackground.setBackgroundResource(R.drawable.conversation_call_default_bg);
                break;
        }

        // The button text color is reset on every bind because only style 4 in the active state
        // changes it below.
        holder.buttonText.setTextColor(ColorUtils2.parseColor("#FFFFFFFF"));
        // The interval is in seconds; with 0 the card counts as expired once the clock passes the
        // creation time.
        final long intervalSeconds = StringUtil2.parseLongOrZero(summonMessage.getInterval());
        // Status "0" means active and "1" means expired; getSummonExpiredState returns only these
        // two, so the default branch is never taken.
        String status = getSummonExpiredState(message, intervalSeconds);
        switch (status) {
            case "0":
                switch (style) {
                    case "2":
                        holder.buttonText.setBackgroundResource(R.drawable.shape_f060a6);
                        break;
                    case "3":
                        holder.buttonText.setBackgroundResource(R.drawable.shape_9d69ff);
                        break;
                    case "4":
                        // Only this case changes the button text color away from the value set
                        // above.
                        holder.buttonText.setTextColor(ColorUtils2.parseColor("#FF94480F"));
                        holder.buttonText.setBackgroundResource(R.drawable.shape_fbe0ba);
                        break;
                    default:
                        holder.buttonText.setBackgroundResource(R.drawable.conversation_call_default_button_bg);
                        break;
                }
                break;
            // Expired cards keep the button text color set above and take the style's disabled
            // background.
            case "1":
                switch (style) {
                    case "2":
                        holder.buttonText.setBackgroundResource(R.drawable.shape_f0e7e7);
                        break;
                    case "3":
                        holder.buttonText.setBackgroundResource(R.drawable.shape_e7e1f5);
                        break;
                    case "4":
                        holder.buttonText.setBackgroundResource(R.drawable.shape_f8e3ca);
                        break;
                    default:
                        holder.buttonText.setBackgroundResource(R.drawable.conversation_call_default_button_disable_bg);
                        break;
                }
                break;
            default:
                break;
        }
        holder.buttonText.setOnClickListener(view -> {
            // Evaluated again at tap time instead of reusing status, so the result matches the
            // moment of the click.
            String status2 = getSummonExpiredState(message, intervalSeconds);
            switch (status2) {
                case "0":
                    // With no callback the tap is ignored.
                    if (callback != null) {
                        Map map = new HashMap();
                        map.put("summon_content", summonMessage.getSuccess());
                        callback.onMapResult(30, map);
                    }
                    break;
                case "1":
                    if (callback != null) {
                        Map map = new HashMap();
                        map.put("summon_content", summonMessage.getFailed());
                        callback.onMapResult(30, map);
                    }
                    break;
            }
        });
        ViewGroup.LayoutParams layoutParams = holder.cardContainer.getLayoutParams();
        // The container width takes no adjustment; the background below passes -8dp converted to
        // pixels.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.cardContainer.getContext(),0));
        holder.cardContainer.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams backgroundParams = holder.cardBackground.getLayoutParams();
        backgroundParams.width  = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.cardBackground.getContext(),-8));
        holder.cardBackground.setLayoutParams(backgroundParams);

        // 设置长按监听
        holder.guestView.setTag(position);
        holder.guestView.setOnLongClickListener(this);
        // Adds press feedback to the button through ViewHelper.
        ViewHelper.getInstance().applyTouchFeedback(holder.buttonText);
    }

    /**
     * 召唤消息过期状态
     * @Params intervalSeconds:间隔时间(秒)
     */
    public String getSummonExpiredState(ChatMessage message, long intervalSeconds) {
        // Example: a message created at 1,000,000 ms with a 60 s interval is active through
        // 1,060,000 ms and expired from 1,060,001 ms on.
        if (message != null) {
            // 判断召唤状态,召唤状态默认为可召唤[0：可召唤|1：已过期]
            return (System.currentTimeMillis() - intervalSeconds * 1000 - message.getCreateTime()) > 0 ? "1" : "0";
        } else {
            return "0";
        }
    }

    @Override
    public CardHolder createViewHolder(View itemView, boolean isSentDirection) {
        // One summon layout for both directions.
        return new CardHolder(itemView, isSentDirection,R.layout.view_message_summon);
    }
}
