/*
 * Holds the views of a tools message: an icon, a title, content text, a bottom line and the frame
 * around them. All lookups run after the base constructor has inflated contentResId.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/********************************************
 * 功能说明：工具消息
 ********************************************
 */
public class KitsMessageViewHolder extends MessageViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public View kitsBottomLine;
    // The message's frame, whose width follows the chat's content width.
    public View container;

    public KitsMessageViewHolder(View itemView, boolean isSelf, int contentResId) {
        super(itemView, isSelf, contentResId);
        // iconView is read from the id iv_emoji and titleView from tv_user_name.
        this.iconView = itemView.findViewById(R.id.iv_emoji);
        this.titleView = itemView.findViewById(R.id.tv_user_name);
        this.contentView = itemView.findViewById(R.id.tv_hint_message);
        this.kitsBottomLine = itemView.findViewById(R.id.v_bottom_line);
        this.container = itemView.findViewById(R.id.ll_kits_container);
    }
}
