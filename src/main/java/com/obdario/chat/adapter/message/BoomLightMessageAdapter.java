/*
 * Binds a boom-light chat message into an SvgaHolder. After the type check it shows the title and
 * plays a fixed SVGA asset through SvgaCacheManager. A footer with the gold text appears only when
 * that text is non-empty. Tapping the animation opens the payload's tag URL, and long-pressing the
 * row goes to this adapter, with the position stored as the item tag.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.SvgaHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.BoomLightMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;

/**
 * 爆灯消息适配器
 */
public class BoomLightMessageAdapter extends BaseMessageAdapter<SvgaHolder> {

    public BoomLightMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    @Override
    public void bindViewHolder(final SvgaHolder holder, ChatMessage message, int extra) {
        if (!ChatMessageUtils.isBoomLightMessage(message)) {
            return;
        }
        final BoomLightMessage boomLightMessage = message.getUserExt().getBoom_light();
        holder.subtitleText.setText(boomLightMessage.getTitle());
        // The lambda captures the payload from this bind, so a recycled holder gets a fresh
        // listener with the current tag.
        holder.svgaView.setOnClickListener(v -> ConfigResponseParser.openUrl(boomLightMessage.getTag(), v.getContext()));
        SvgaCacheManager.getInstance().playSvgaFromNet(holder.svgaView.getContext(), holder.svgaView, "boom/bt_baodeng_s.svga");
        // The footer is explicitly hidden for a null or empty gold value, so a recycled row does
        // not keep an earlier amount.
        if (StringUtils2.isNotEmpty(boomLightMessage.getGold())) {
            holder.footerView.setVisibility(View.VISIBLE);
            holder.timeText.setText(boomLightMessage.getGold());
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams dividerLayoutParams = holder.ribbonView.getLayoutParams();
        // The ribbon takes the max content width computed with an offset of -8dp converted to
        // pixels.
        dividerLayoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.ribbonView.getContext(), -8));
        holder.ribbonView.setLayoutParams(dividerLayoutParams);
        holder.itemView.setTag(extra);
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public SvgaHolder createViewHolder(View view, boolean isSender) {
        // Sender and receiver share one layout resource.
        return new SvgaHolder(view, isSender, 2131494100);
    }
}
