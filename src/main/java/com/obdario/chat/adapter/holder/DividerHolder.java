package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

/**
 * Lookups only. A field is null when its id is not in the inflated layout.
 */
public class DividerHolder extends MessageViewHolder {

    public View divider;
    public TextView subtitleText;
    public View container;
    public TextView titleText;

    public DividerHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);
        container = itemView.findViewById(2131298565);
        divider = itemView.findViewById(2131300413);
        titleText = itemView.findViewById(2131297214);
        subtitleText = itemView.findViewById(2131296863);
    }
}
