/*
 * Holds the views of a text message: a content block, a divider, a title, the body in emoji text
 * and an icon. They are looked up after the base constructor has inflated contentResId, by the
 * same ids LongTextViewHolder uses.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

/********************************************
 * 功能说明：文本消息
 ********************************************
*/
public class TextMessageViewHolder extends MessageViewHolder {
    public View contentView;
    public View bottomLine;
    public TextView titleText;
    public RensaVioEmojiTextView contentText;
    public ImageView contentIcon;
    public TextMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        // rl_tap_tap and tap_divider_line are also read by PatMessageHolder, which does not extend
        // MessageViewHolder.
        this.contentView = itemView.findViewById(R.id.rl_tap_tap);
        this.bottomLine = itemView.findViewById(R.id.tap_divider_line);
        this.titleText = itemView.findViewById(R.id.text_title);
        // The view with id textview_content must be an RensaVioEmojiTextView here.
        this.contentText = itemView.findViewById(R.id.textview_content);
        this.contentIcon = itemView.findViewById(R.id.img_text);
    }
}
