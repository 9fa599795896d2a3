/*
 * Binds a marriage-reservation invite card into a MarryReserveViewHolder. It fills the title,
 * description and picture, plus an optional subtitle icon, an optional pair of avatars and up to
 * two link buttons. Each button's link is stored as its view's tag during binding and opened by
 * its click listener. Tapping the card itself opens the invite's own tag. Binding returns early
 * unless the message is an invite message with a non-null invite_message.
 */
package com.obdario.chat.adapter.message;

import android.view.View;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.MarryReserveViewHolder;
import com.obdario.chat.entity.ChatMarryReserveBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;

public class MarryReserveMessageAdapter extends BaseMessageAdapter<MarryReserveViewHolder> {

    public MarryReserveMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    @Override
    public void bindViewHolder(MarryReserveViewHolder holder, ChatMessage data, int pos) {
        if (!ChatMessageUtils.isInviteMessage(data)) {
            return;
        }

        ChatMarryReserveBean marryReserve = data.getUserExt().getInvite_message();
        if (marryReserve == null) {
            return;
        }

        holder.guestView.setTag(pos);

        holder.titleText.setText(marryReserve.getSubtitle());
        holder.descText.setText(marryReserve.getDesc());

        // Sets the position tag and registers this adapter as the long-click listener; the root's
        // click listener is set at the end of binding.
        holder.rootView.setTag(pos);
        holder.rootView.setOnLongClickListener(this);

        AppImageLoader.getInstance().displayWithPlaceholder(holder.picView.getContext(), marryReserve.getPic(),
                holder.picView, 0);

        // An empty or null list hides the whole button row. One button hides the second slot and
        // its divider, and two fill both slots. Longer lists match neither branch, so the row is
        // shown and the button views are left as they were.
        if (ListUtils.isEmpty(marryReserve.getButton())) {
            holder.buttonLayout.setVisibility(View.GONE);
        } else {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            if (marryReserve.getButton().size() == 1) {
                holder.secondButton.setVisibility(View.GONE);
                holder.secondDivider.setVisibility(View.GONE);

                ChatMarryReserveBean.ButtonBean buttonBean = marryReserve.getButton().get(0);
                // The icon is loaded only when an icon URL is present; otherwise the icon view is
                // hidden.
                if (StringUtils2.isNotEmpty(buttonBean.getIcon())) {
                    holder.firstIcon.setVisibility(View.VISIBLE);
                    AppImageLoader.getInstance().displayWithPlaceholder(holder.firstIcon.getContext(), buttonBean.getIcon(),
                            holder.firstIcon, 0);
                } else {
                    holder.firstIcon.setVisibility(View.GONE);
                }
                holder.firstButton.setTag(buttonBean.getTag());
                holder.firstText.setText(buttonBean.getText());
                // The second argument is the fallback passed to parseColorOrDefault. A lone button
                // gets "#ff3381"; with two buttons the first gets "#333333" and the second
                // "#ff3381".
                holder.firstText.setTextColor(ColorUtils2.parseColorOrDefault(buttonBean.getColor(), "#ff3381"));
            } else if (marryReserve.getButton().size() == 2) {
                holder.secondButton.setVisibility(View.VISIBLE);
                holder.secondDivider.setVisibility(View.VISIBLE);

                ChatMarryReserveBean.ButtonBean firstButtonBean = marryReserve.getButton().get(0);
                if (StringUtils2.isNotEmpty(firstButtonBean.getIcon())) {
                    holder.firstIcon.setVisibility(View.VISIBLE);
                    AppImageLoader.getInstance().displayWithPlaceholder(holder.firstIcon.getContext(), firstButtonBean.getIcon(),
                            holder.firstIcon, 0);
                } else {
                    holder.firstIcon.setVisibility(View.GONE);
                }
                holder.firstButton.setTag(firstButtonBean.getTag());
                holder.firstText.setText(firstButtonBean.getText());
                holder.firstText.setTextColor(ColorUtils2.parseColorOrDefault(firstButtonBean.getColor(), "#333333"));

                ChatMarryReserveBean.ButtonBean secondButtonBean = marryReserve.getButton().get(1);
                if (StringUtils2.isNotEmpty(secondButtonBean.getIcon())) {
                    holder.secondIcon.setVisibility(View.VISIBLE);
                    AppImageLoader.getInstance().displayWithPlaceholder(holder.secondIcon.getContext(), secondButtonBean.getIcon(),
                            holder.secondIcon, 0);
                } else {
                    holder.secondIcon.setVisibility(View.GONE);
                }
                holder.secondButton.setTag(secondButtonBean.getTag());
                holder.secondText.setText(secondButtonBean.getText());
                holder.secondText.setTextColor(ColorUtils2.parseColorOrDefault(secondButtonBean.getColor(), "#ff3381"));
            }
        }

        // The subtitle icon is shown and loaded only when its URL is non-empty.
        if (StringUtils2.isNotEmpty(marryReserve.getSubtitle_icon())) {
            holder.subtitleIcon.setVisibility(View.VISIBLE);
            AppImageLoader.getInstance().displayWithPlaceholder(holder.subtitleIcon.getContext(), marryReserve.getSubtitle_icon(),
                    holder.subtitleIcon, 0);
        } else {
            holder.subtitleIcon.setVisibility(View.GONE);
        }

        // Both avatar URLs must be non-empty. If either is missing, both avatars and the heart
        // between them are hidden.
        if (StringUtils2.isNotEmpty(marryReserve.getMan_avatar()) && StringUtils2.isNotEmpty(marryReserve.getWoman_avatar())) {
            holder.womanAvatar.setVisibility(View.VISIBLE);
            holder.manAvatar.setVisibility(View.VISIBLE);
            holder.avatarHeart.setVisibility(View.VISIBLE);

            AppImageLoader.getInstance().displayWithPlaceholder(holder.womanAvatar.getContext(), marryReserve.getWoman_avatar(),
                    holder.womanAvatar, 0);
            AppImageLoader.getInstance().displayWithPlaceholder(holder.manAvatar.getContext(), marryReserve.getMan_avatar(),
                    holder.manAvatar, 0);
        } else {
            holder.womanAvatar.setVisibility(View.GONE);
            holder.manAvatar.setVisibility(View.GONE);
            holder.avatarHeart.setVisibility(View.GONE);
        }

        // Both button listeners open whatever String is in the button's tag at click time, so they
        // follow the most recent bind. A null tag does nothing.
        holder.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof String) {
                    ConfigResponseParser.openLink((String) tag, v.getContext());
                }
            }
        });

        holder.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof String) {
                    ConfigResponseParser.openLink((String) tag, v.getContext());
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the marryReserve captured at bind time; an empty tag makes the tap do
                // nothing.
                if (StringUtils2.isNotEmpty(marryReserve.getTag())) {
                    ConfigResponseParser.openLink(marryReserve.getTag(), v.getContext());
                }
            }
        });
    }

    @Override
    public MarryReserveViewHolder createViewHolder(View view, boolean isSent) {
        // isSent selects the right-aligned layout, otherwise the left-aligned one.
        int layoutResId = isSent ? R.layout.st_layout_right_item_chat_marry_reserve : R.layout.st_layout_left_item_chat_marry_reserve;
        return new MarryReserveViewHolder(view, isSent, layoutResId);
    }

}
