/*
 * Holds the views of a long text message: a content block, a divider, a title, the body in emoji
 * text and an icon. All lookups run after the base constructor has inflated contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

/********************************************
 * 功能说明：长文本
 ********************************************
 */
public class LongTextViewHolder extends MessageViewHolder {
    public View contentView;
    public View bottomLine;
    public TextView titleText;
    public RensaVioEmojiTextView contentText;
    public ImageView contentIcon;
    public LongTextViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.contentView = itemView.findViewById(R.id.rl_tap_tap);
        this.bottomLine = itemView.findViewById(R.id.tap_divider_line);
        this.titleText = itemView.findViewById(R.id.text_title);
        // contentText is an RensaVioEmojiTextView, so the view with id textview_content must be
        // one, or the cast on assignment throws ClassCastException.
        this.contentText = itemView.findViewById(R.id.textview_content);
        this.contentIcon = itemView.findViewById(R.id.img_text);
    }

}
