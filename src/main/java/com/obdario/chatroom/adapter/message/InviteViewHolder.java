/*
 * Holds an invite card's container, icon, title and description, found by id in the row after the
 * base constructor has inflated the given layoutId; a missing id leaves its field null.
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

public class InviteViewHolder extends BaseViewHolder2 {
    public ImageView inviteIcon;
    public TextView inviteTitle, inviteDesc;
    public ConstraintLayout inviteLayout;

    public InviteViewHolder(View itemView, boolean isRight, int layoutId) {
        super(itemView, isRight, layoutId);
        inviteLayout = itemView.findViewById(R.id.cl);
        inviteIcon = itemView.findViewById(R.id.iv_group);
        inviteTitle = itemView.findViewById(R.id.text_invite_title);
        inviteDesc = itemView.findViewById(R.id.text_invite_desc);
    }
}
