/*
 * Binds a karma-stone message with a button into a DividerHolder. The body becomes the title, and
 * the karma_stone payload supplies the button label and the URL opened on tap. The container and
 * divider are both set to the max content width. No type check is done before getKarma_stone() is
 * read, so only messages carrying that payload should be routed here.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.DividerHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ThreeStoneMessage;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;

public class KarmaStoneButtonMessageAdapter extends BaseMessageAdapter<DividerHolder> {

    public KarmaStoneButtonMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    @Override
    public void bindViewHolder(DividerHolder holder, ChatMessage message, int extra) {
        ThreeStoneMessage threeStoneMessage = message.getUserExt().getKarma_stone();
        // Both texts pass through StringUtils2.safeString before display.
        holder.titleText.setText(StringUtils2.safeString(message.getBody()));
        holder.subtitleText.setText(StringUtils2.safeString(threeStoneMessage.getButton_text()));
        // Taps are throttled by ClickUtils.isFastClick. The URL comes from the payload captured at
        // bind time, not from a view tag.
        holder.itemView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            ConfigResponseParser.openUrl(threeStoneMessage.getTag(), v.getContext());
        });
        ViewGroup.LayoutParams leftLayoutParams = holder.container.getLayoutParams();
        // Container and divider use the same 0dp offset, so both get the same width.
        leftLayoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.container.getContext(), 0));
        holder.container.setLayoutParams(leftLayoutParams);

        ViewGroup.LayoutParams dividerLayoutParams = holder.divider.getLayoutParams();
        dividerLayoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.divider.getContext(), 0));
        holder.divider.setLayoutParams(dividerLayoutParams);
        // The position is kept as the item tag for the long-click listener, which is this adapter.
        holder.itemView.setTag(extra);
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public DividerHolder createViewHolder(View view, boolean isSender) {
        // This layout resource differs from the one used by KarmaStoneMessageAdapter, while the
        // binding logic is the same.
        return new DividerHolder(view, isSender, 2131494382);
    }
}
