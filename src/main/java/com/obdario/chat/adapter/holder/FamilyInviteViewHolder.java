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
    public TextView inviteTitleText;
    public ImageView inviteIcon;
    public TextView inviteDescText;
    public LinearLayout inviteButton;
    public TextView inviteButtonText;

    /**
     * Lookups run after super() inflates contentResId, so the invite views may come from that
     * content layout.
     */
    public FamilyInviteViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.inviteTitleText = itemView.findViewById(R.id.tv_family_name);
        this.inviteIcon = itemView.findViewById(R.id.iv_icon);
        this.inviteDescText = itemView.findViewById(R.id.tv_desc);
        // The view with id ll_cancel_btn must be a LinearLayout here; another class makes the
        // implicit cast throw.
        this.inviteButton = itemView.findViewById(R.id.ll_cancel_btn);
        this.inviteButtonText = itemView.findViewById(R.id.tv_cancel_btn);
    }
}
