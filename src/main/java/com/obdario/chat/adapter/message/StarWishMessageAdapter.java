/*
 * Binds a star wish card: body and title text, an icon, a tap that opens the extension's tag, and
 * the widths of the container and background. It reads star_wish with no message-type check of its
 * own. Long-presses report the bound position to this adapter.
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
import com.obdario.chat.adapter.holder.StarWishHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.StarMessage;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;

public class StarWishMessageAdapter extends BaseMessageAdapter<StarWishHolder> {

    public StarWishMessageAdapter(MapCallback listener) {
        super(listener);
    }

    @Override
    public void bindViewHolder(final StarWishHolder holder, final ChatMessage message, final int position) {
        final StarMessage starWish = message.getUserExt().getStar_wish();

        // Null body or title falls back to empty text.
        holder.bodyText.setText(StringUtils2.nullToEmpty(message.getBody()));
        holder.titleText.setText(StringUtils2.nullToEmpty(starWish.getTitle_text()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), starWish.getIcon(), holder.iconView, -1);

        holder.guestView.setOnClickListener(v -> {
            // Clicks that ClickUtils reports as fast are dropped; others open the tag through
            // ConfigResponseParser.
            if (ClickUtils.isFastClick()) {

            } else {
                ConfigResponseParser.openTag(starWish.getTag(), v.getContext());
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
    }

    @Override
    public StarWishHolder createViewHolder(View itemView, boolean isSentDirection) {
        // One layout for both directions.
        return new StarWishHolder(itemView, isSentDirection,R.layout.view_message_star_wish);
    }
}
