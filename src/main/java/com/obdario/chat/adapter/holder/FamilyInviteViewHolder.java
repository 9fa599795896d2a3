/*
 * Holds the views of a family invite card: name, icon, description, a button container with its
 * text, and the card itself. All lookups run after the base constructor has inflated contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：家族邀请消息
 ********************************************
 */
public class FamilyInviteViewHolder extends MessageViewHolder {
    public TextView titleView;
    public ImageView logoView;
    public TextView subtitleView;
    public LinearLayout rootView;
    public TextView buttonView;
    // The card, whose width follows the chat's content width.
    public View cardView;

    public FamilyInviteViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.titleView = itemView.findViewById(R.id.tv_family_name);
        this.logoView = itemView.findViewById(R.id.iv_icon);
        this.subtitleView = itemView.findViewById(R.id.tv_desc);
        // rootView is the button's container (ll_cancel_btn), with buttonView as its text, not the
        // row's root; the row's root is rootLayout in the base class.
        this.rootView = itemView.findViewById(R.id.ll_cancel_btn);
        this.buttonView = itemView.findViewById(R.id.tv_cancel_btn);
        this.cardView = itemView.findViewById(R.id.ll_family_invite_card);
    }
}
