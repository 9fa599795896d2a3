/*
 * Caches the views of a call invite message item for CallInviteAdapter. The constructor hands the
 * item view, side and layout id to the superclass, keeps the side flag, and looks up each child
 * once. Any id absent from the inflated layout leaves that field null.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import tech.sud.gip.SudGIPWrapper.R;

public class CallInviteHolder extends MessageViewHolder {

    public TextView tagText;
    public TextView messageText;
    public TextView titleText;
    public LinearLayout actionLayout;
    public TextView priceText;
    public View container;
    public boolean isSelf;
    public ImageView tagIcon;
    public CallInviteHolder(View itemView, boolean isSelf, @LayoutRes int resId) {
        super(itemView,isSelf,resId);

        // CallInviteAdapter reads this flag and binds the tag, price and action click only when it
        // is false.
        this.isSelf = isSelf;

        titleText = itemView.findViewById(R.id.tv_title);
        messageText = itemView.findViewById(2131304446);
        priceText = itemView.findViewById(2131304449);
        tagText = itemView.findViewById(2131304448);
        tagIcon = itemView.findViewById(R.id.tag_icon);
        actionLayout = itemView.findViewById(2131300904);
        container = itemView.findViewById(2131302820);
    }
}
