/*
 * Caches the views VideoDatingAdapter fills: a title, the message body in subtitleText, the button
 * label in priceText, the avatar in coverIcon, and footerView as the click target.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

public class VideoDatingHolder extends MessageViewHolder {

    public ImageView coverIcon;
    public TextView priceText;
    public View footerView;
    public TextView titleText;
    public TextView subtitleText;

    public VideoDatingHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        titleText = itemView.findViewById(2131305294);
        subtitleText = itemView.findViewById(2131305295);
        priceText = itemView.findViewById(2131305287);
        coverIcon = itemView.findViewById(2131299383);
        footerView = itemView.findViewById(2131301212);
    }
}
