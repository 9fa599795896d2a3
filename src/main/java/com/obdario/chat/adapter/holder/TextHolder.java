package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.obdario.R;

/********************************************
 * 功能说明：动态表情文字消息: the bubble and the two emoji images it plays
 ********************************************
 */
public class TextHolder extends MessageViewHolder {
    public View guestView;
    public View bubbleView;
    public ImageView primaryImage;
    public ImageView secondaryImage;

    public TextHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.guestView = itemView.findViewById(R.id.text_message_root);
        this.bubbleView = itemView.findViewById(R.id.text_message_bubble);
        this.primaryImage = itemView.findViewById(R.id.iv_text_message_emoji);
        this.secondaryImage = itemView.findViewById(R.id.iv_text_message_emoji_anim);
    }
}
