package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：星座祝福消息: icon, title and body on a card background
 ********************************************
 */
public class StarBlessingHolder extends MessageViewHolder {
    public View guestView;
    public View cardContainer;
    public View cardBackground;
    public ImageView iconView;
    public TextView titleText;
    public TextView bodyText;

    public StarBlessingHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.guestView = itemView.findViewById(R.id.star_blessing_message_root);
        this.cardContainer = itemView.findViewById(R.id.star_blessing_message_container);
        this.cardBackground = itemView.findViewById(R.id.star_blessing_message_background);
        this.iconView = itemView.findViewById(R.id.iv_star_blessing_icon);
        this.titleText = itemView.findViewById(R.id.tv_star_blessing_title);
        this.bodyText = itemView.findViewById(R.id.tv_star_blessing_body);
    }
}
