/*
 * Binds a summon message into an ActionHolder. summon_style "2", "3" and "4" each pick their own
 * title color and backgrounds, and any other value uses the default set. getSummonState derives
 * "0", "1" or "2" from the success flag and the message's age, and the state chooses the icon,
 * button label and button background. The state is computed again when the button is tapped, so a
 * row bound while still summoning reacts once its interval has passed. Taps in states "1" and "2"
 * send code 31 with a "summon_again" entry to the MapCallback, and state "0" taps do nothing.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.obdario.chat.adapter.holder.ActionHolder;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtil2;
import com.misalia.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class SummonMessageAdapter2 extends BaseMessageAdapter<ActionHolder> {

    public SummonMessageAdapter2(MapCallback mapCallback) {
        super(mapCallback);
    }

    /**
     * "0": still summoning, "1": interval elapsed, "2": summon succeeded.
     */
    public String getSummonState(ChatMessage message, long summon_time) {
        // A null message is treated as still summoning.
        if (message == null) {
            return "0";
        }
        // Success takes priority over age: successType "1" returns "2" however old the message is.
        if ("1".equals(message.getUserExt().getSummon().getSuccessType())) {
            return "2";
        }
        // summon_time is scaled by 1000 before it is compared with the millisecond age. With 60
        // the limit is 60000 ms, so an age of 61000 gives "1" and 59000 gives "0". The comparison
        // is strict, so an age equal to the limit still gives "0", and a 0 interval gives "1" for
        // any positive age.
        return System.currentTimeMillis() - message.getCreateTime() > summon_time*1000 ? "1" : "0";
    }

    @Override
    public void bindViewHolder(ActionHolder holder, ChatMessage message, int position) {
        if (!ChatMessageUtils.isSummonMessage(message)) {
            return;
        }
        if (!ChatMessageUtils.isSummonMessage(message)) {
            return;
        }
        SummonMessage summonMessage = message.getUserExt().getSummon();

        holder.subtitleText.setText(StringUtils2.safeString(message.getBody()));
        String interval = summonMessage.getInterval();
        holder.titleText.setText(StringUtils2.safeString(summonMessage.getTitle_text()));
        // The value is passed to getSummonState, which treats it as seconds.
        long summon_time_interval = StringUtil2.parseLongOrZero(interval);
        // Hidden by default; only the "1" and "2" state branches below make it visible again.
        holder.iconView.setVisibility(View.GONE);
        // The same style string sets the title colors here and the button backgrounds in each
        // state branch below.
        String summon_style = StringUtils2.safeString(summonMessage.getSummon_style());
        switch (summon_style) {
            case "2":
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FFF2559E"));
                holder.actionArea.setBackgroundResource(2131237341);
                break;
            case "3":
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FF925DFF"));
                holder.actionArea.setBackgroundResource(2131237343);
                break;
            case "4":
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FFBF8330"));
                holder.actionArea.setBackgroundResource(2131237345);
                break;
            default:
                holder.titleText.setTextColor(ColorUtils2.parseColor("#FFB16BFF"));
                holder.actionArea.setBackgroundResource(2131231396);
                break;
        }

        // The button text is reset to white on every bind because style "4" overrides it in states
        // "2" and "0". Without the reset, a recycled row would keep the override.
        holder.priceText.setTextColor(ColorUtils2.parseColor("#FFFFFF"));

        // Example: successType "1" gives "2". Otherwise, a 30-second interval and a message 45
        // seconds old give "1".
        String summonState = getSummonState(message, summon_time_interval);
        switch (summonState) {
            case "2":
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(2131231401);
                holder.priceText.setText("再次召唤");
                switch (summon_style) {
                    case "2":
                        holder.priceText.setBackgroundResource(2131237349);
                        break;
                    case "3":
                        holder.priceText.setBackgroundResource(2131237352);
                        break;
                    case "4":
                        // In this state only style "4" changes the text color.
                        holder.priceText.setTextColor(ColorUtils2.parseColor("#FF94480F"));
                        holder.priceText.setBackgroundResource(2131237355);
                        break;
                    default:
                        holder.priceText.setBackgroundResource(2131236973);
                        break;
                }
                break;
            case "1":
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(2131231400);
                holder.priceText.setText("重新召唤");
                switch (summon_style) {
                    case "2":
                        holder.priceText.setBackgroundResource(2131237349);
                        break;
                    case "3":
                        holder.priceText.setBackgroundResource(2131237352);
                        break;
                    case "4":
                        // In this state style "4" keeps the white text set above; only the
                        // background changes.
                        holder.priceText.setBackgroundResource(2131237355);
                        break;
                    default:
                        holder.priceText.setBackgroundResource(2131236973);
                        break;
                }
                break;
            default:
                holder.iconView.setVisibility(View.GONE);
                holder.priceText.setText("召唤中");
                switch (summon_style) {
                    case "2":
                        holder.priceText.setBackgroundResource(2131237347);
                        break;
                    case "3":
                        holder.priceText.setBackgroundResource(2131237350);
                        break;
                    case "4":
                        // This override applies only to style "4" while the state is "0".
                        holder.priceText.setTextColor(ColorUtils2.parseColor("#B394480F"));
                        holder.priceText.setBackgroundResource(2131237353);
                        break;
                    default:
                        holder.priceText.setBackgroundResource(2131236974);
                        break;
                }
                break;
        }
        holder.priceText.setOnClickListener(v -> {
            // The state is re-evaluated at tap time rather than taken from the bind, so the
            // current time decides whether the tap acts.
            switch (getSummonState(message, summon_time_interval)) {
                case "1":
                    // Both acting states send an identical payload, and a null callback makes the
                    // tap a no-op.
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("summon_again", "tag");
                        callback.onMapResult(31, map);
                    }
                    break;
                case "2":
                    if (callback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("summon_again", "tag");
                        callback.onMapResult(31, map);
                    }
                    break;
            }
        });

        ViewGroup.LayoutParams dividerLayoutParams = holder.divider.getLayoutParams();
        dividerLayoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.divider.getContext(), 0));
        holder.divider.setLayoutParams(dividerLayoutParams);

        ViewGroup.LayoutParams leftLayoutParams = holder.actionArea.getLayoutParams();
        // The action area uses a -8dp offset, while the divider above uses 0dp.
        leftLayoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.actionArea.getContext(), -8));
        holder.actionArea.setLayoutParams(leftLayoutParams);
        // The position is stored as the item tag for the long-click listener, which is this
        // adapter.
        holder.itemView.setTag(position);
        holder.itemView.setOnLongClickListener(this);
        ViewHelper.getInstance().applyEffect(holder.priceText);
    }

    @Override
    public ActionHolder createViewHolder(View view, boolean isSender) {
        return new ActionHolder(view, isSender, 2131494368);
    }
}
