/*
 * Holds the views of a pat message. Unlike the other holders it does not extend MessageViewHolder,
 * inflates nothing, and looks up every id directly in itemView.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：拍一拍消息
 ********************************************
 */
public class PatMessageHolder {
    public View patContentView;
    public View patDivider;
    public TextView patTitleText;
    public TextView patSubtitleText;
    // patTextView is patTitleText under the name the chat adapter reads; tipsView is the tip row.
    public TextView patTextView;
    public TextView tipsView;

    public PatMessageHolder(View itemView) {
        // rl_tap_tap and tap_divider_line are the same ids that TextMessageViewHolder and
        // LongTextViewHolder read as contentView and bottomLine.
        this.patContentView = itemView.findViewById(R.id.rl_tap_tap);
        this.patDivider = itemView.findViewById(R.id.tap_divider_line);
        this.patTitleText = itemView.findViewById(R.id.tv_tap_title);
        this.patSubtitleText = itemView.findViewById(R.id.tv_tap_name);
        this.patTextView = this.patTitleText;
        this.tipsView = itemView.findViewById(R.id.tv_tap_tips);
    }
}
