package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：卡片消息(召唤、婚姻): title, body and a button on a card background
 ********************************************
 */
public class CardHolder extends MessageViewHolder {
    public View guestView;
    public View cardContainer;
    public View cardBackground;
    public TextView titleText;
    public TextView bodyText;
    public TextView buttonText;

    public CardHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.guestView = itemView.findViewById(R.id.card_message_root);
        this.cardContainer = itemView.findViewById(R.id.card_message_container);
        this.cardBackground = itemView.findViewById(R.id.card_message_background);
        this.titleText = itemView.findViewById(R.id.tv_card_message_title);
        this.bodyText = itemView.findViewById(R.id.tv_card_message_body);
        this.buttonText = itemView.findViewById(R.id.tv_card_message_button);
    }
}
