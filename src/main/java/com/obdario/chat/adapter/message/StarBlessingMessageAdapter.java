/*
 * Binds a star blessing card for messages that isStarWishMessage accepts. Body, title and icon
 * come from the star_wish extension, and the container and background widths come from
 * TextWidthHelper. Tapping the card opens the extension's tag through ConfigResponseParser, except
 * for taps that ClickUtils reports as fast. Long-presses report the position to this adapter.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.StarBlessingHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.StarMessage;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;

public class StarBlessingMessageAdapter extends BaseMessageAdapter<StarBlessingHolder> {

    public StarBlessingMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bindViewHolder(final StarBlessingHolder holder, final ChatMessage message, final int position) {
        // Other message types return before getStar_wish is read.
        if (!ChatMessageUtils.isStarWishMessage(message)) {
            return;
        }
        final StarMessage starWish = message.getUserExt().getStar_wish();

        // Null body or title shows as empty text.
        holder.bodyText.setText(StringUtils2.nullToEmpty(message.getBody()));
        holder.titleText.setText(StringUtils2.nullToEmpty(starWish.getTitle_text()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), starWish.getIcon(), holder.iconView, -1);

        holder.guestView.setOnClickListener(v -> {
            // A click that ClickUtils reports as fast is dropped; only other clicks open the tag.
            if (ClickUtils.isFastClick()) {

            } else {
                ConfigResponseParser.openTag(starWish.getTag(), v.getContext());
            }
        });
        ViewGroup.LayoutParams layoutParams = holder.cardContainer.getLayoutParams();
        // The container width takes no adjustment and the background takes -8dp in pixels, the
        // same sizing the other card adapters use.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.cardContainer.getContext(),0));
        holder.cardContainer.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams backgroundParams = holder.cardBackground.getLayoutParams();
        backgroundParams.width  = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.cardBackground.getContext(),-8));
        holder.cardBackground.setLayoutParams(backgroundParams);

        // 设置长按监听
        holder.guestView.setTag(position);
        // The position tag set just above travels with the long-press to this adapter.
        holder.guestView.setOnLongClickListener(this);
    }

    @Override
    public StarBlessingHolder createViewHolder(View itemView, boolean isSentDirection) {
        // Uses the blessing layout for both directions.
        return new StarBlessingHolder(itemView, isSentDirection,R.layout.view_message_blessing);
    }
}
