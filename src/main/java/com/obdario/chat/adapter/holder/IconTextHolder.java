/*
 * Caches an icon and two text views of a message item. CallInviteButtonAdapter puts the message
 * body in titleText, uses subtitleText as the clickable button and sets iconView by call type.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

public class IconTextHolder extends MessageViewHolder {

    public TextView subtitleText;
    public TextView titleText;
    public ImageView iconView;

    public IconTextHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        iconView = itemView.findViewById(2131299384);
        titleText = itemView.findViewById(2131305294);
        subtitleText = itemView.findViewById(2131304437);
    }
}
