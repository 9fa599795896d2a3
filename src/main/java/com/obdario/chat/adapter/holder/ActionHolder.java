package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

/**
 * Lookups only, with nothing bound here. Any id absent from the layout gives a null field.
 */
public class ActionHolder extends MessageViewHolder {

    public View divider;
    public TextView priceText;
    public View actionArea;
    public TextView subtitleText;
    public ImageView iconView;
    public TextView titleText;
    // The content area, which takes the message's long press.
    public View guestView;


    public ActionHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        guestView = contentFrame;
        divider = itemView.findViewById(2131298557);
        actionArea = itemView.findViewById(2131300863);
        titleText = itemView.findViewById(2131304107);
        subtitleText = itemView.findViewById(2131297214);
        priceText = itemView.findViewById(2131296859);
        iconView = itemView.findViewById(2131298323);
    }
}
