/*
 * Holds the views of a simple text message: top and bottom lines, a title, a subtitle and an
 * action text. All lookups run after the base constructor has inflated contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：简单文字消息
 ********************************************
 */
public class SimpleMessageViewHolder extends MessageViewHolder {
    public View topLine;
    public View bottomLine;
    public TextView titleText;
    public TextView subtitleText;
    public TextView actionText;

    public SimpleMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        this.topLine = itemView.findViewById(R.id.v_line);
        this.bottomLine = itemView.findViewById(R.id.v_bottom_line);
        this.titleText = itemView.findViewById(R.id.tv_simple_title);
        // textview_content is read as a plain TextView here, while the text holders need it to be
        // an RensaVioEmojiTextView.
        this.subtitleText = itemView.findViewById(R.id.textview_content);
        // actionText is read from the id tv_get; a layout without it leaves the field null.
        this.actionText = itemView.findViewById(R.id.tv_get);
    }
}
